// Stand-in for JEI's mezz.jei.api.runtime.IJeiRuntime: only what ordu calls, written from its calls.
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();

    IIngredientManager getIngredientManager();
}
