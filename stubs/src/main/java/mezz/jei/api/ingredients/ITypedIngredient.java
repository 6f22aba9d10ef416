// Stand-in for JEI's mezz.jei.api.ingredients.ITypedIngredient: only what ordu calls, written from its calls.
package mezz.jei.api.ingredients;

public interface ITypedIngredient<T> {
    T getIngredient();
}
