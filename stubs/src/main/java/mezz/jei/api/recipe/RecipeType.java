// Stand-in for JEI's mezz.jei.api.recipe.RecipeType: only what ordu calls, written from its calls.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation uid, Class<? extends T> recipeClass) {
}
