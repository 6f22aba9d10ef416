// Stand-in for JEI's mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe: only what ordu calls, written from its calls.
package mezz.jei.api.recipe.vanilla;

public interface IJeiIngredientInfoRecipe {
}
