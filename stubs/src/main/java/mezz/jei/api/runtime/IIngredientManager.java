// Stand-in for JEI's mezz.jei.api.runtime.IIngredientManager: only what ordu calls, written from its calls.
package mezz.jei.api.runtime;

import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;

public interface IIngredientManager {
    <I> Optional<ITypedIngredient<I>> createTypedIngredient(IIngredientType<I> type, I ingredient);
}
