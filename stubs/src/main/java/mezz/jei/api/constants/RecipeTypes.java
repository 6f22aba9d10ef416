// Stand-in for JEI's mezz.jei.api.constants.RecipeTypes: only what ordu calls, written from its calls.
package mezz.jei.api.constants;

public class RecipeTypes {
}
