// Stand-in for JEI's mezz.jei.api.constants.RecipeTypes: only what ordu calls, written from its calls.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;

import net.minecraft.resources.ResourceLocation;

public class RecipeTypes {
    /** Information pages about ingredients. */
    public static final RecipeType<IJeiIngredientInfoRecipe> INFORMATION =
            new RecipeType<>(ResourceLocation.fromNamespaceAndPath("jei", "information"), IJeiIngredientInfoRecipe.class);
}
