// Stand-in for JEI's mezz.jei.api.registration.IIngredientAliasRegistration: only what ordu calls, written from its calls.
package mezz.jei.api.registration;

import mezz.jei.api.ingredients.IIngredientType;

public interface IIngredientAliasRegistration {
    <I> void addAlias(IIngredientType<I> type, I ingredient, String alias);
}
