// Stand-in for JEI's mezz.jei.api.recipe.IRecipeManager: only what ordu calls, written from its calls.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.List;

public interface IRecipeManager {
    <T> void addRecipes(RecipeType<T> type, List<T> recipes);

    <T> void hideRecipes(RecipeType<T> type, Collection<T> recipes);

    <T> void unhideRecipes(RecipeType<T> type, Collection<T> recipes);
}
