// Stand-in for JEI's mezz.jei.api.ingredients.IIngredientType: only what ordu calls, written from its calls (a kind of ingredient, compared by identity).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
