// Stand-in for JEI's mezz.jei.api.registration.IIngredientAliasRegistration: only what ordu calls, written from its calls.
package mezz.jei.api.registration;

public interface IIngredientAliasRegistration {
}
