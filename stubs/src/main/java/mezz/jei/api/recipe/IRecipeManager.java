// Stand-in for JEI's mezz.jei.api.recipe.IRecipeManager: only what ordu calls, written from its calls.
package mezz.jei.api.recipe;

public interface IRecipeManager {
}
