// Host-only: a plain stand-in for JEI's runtime on the client: it runs the @JeiPlugin classes and keeps what they add.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class JeiRuntime implements IJeiRuntime, IRecipeManager, IIngredientManager, IIngredientAliasRegistration {
    public final List<IModPlugin> plugins = new ArrayList<>();
    /** Search aliases by ingredient, as registered. */
    public final Map<Object, List<String>> aliases = new IdentityHashMap<>();
    /** Recipes by type, as added; hidden ones stay listed and are also in hidden. */
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Set<Object> hidden = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Constructs every class among these that is marked @JeiPlugin. */
    public JeiRuntime(Collection<Class<?>> classes) throws ReflectiveOperationException {
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
        }
    }

    /** On joining a world: the plugins register, then get the runtime. */
    public void start() {
        plugins.forEach(p -> p.registerIngredientAliases(this));
        plugins.forEach(p -> p.onRuntimeAvailable(this));
    }

    /** On leaving a world: the plugins lose the runtime and everything they added is dropped. */
    public void stop() {
        plugins.forEach(IModPlugin::onRuntimeUnavailable);
        aliases.clear();
        recipes.clear();
        hidden.clear();
    }

    /** Host: looking an item up: its aliases, then each line of its information pages that are not hidden. */
    public List<String> lookUp(Item item) {
        List<String> lines = new ArrayList<>();
        aliases.forEach((i, a) -> { if (i instanceof ItemStack s && s.m_41720_() == item) lines.add("aliases: " + String.join(", ", a)); });
        recipes.values().forEach(l -> l.forEach(r -> {
            if (!hidden.contains(r) && r instanceof IJeiIngredientInfoRecipe p
                    && p.getIngredients().stream().anyMatch(t -> t.getIngredient() instanceof ItemStack s && s.m_41720_() == item))
                p.getDescription().forEach(d -> lines.add("info: " + d.getString()));
        }));
        return lines;
    }

    @Override public IRecipeManager getRecipeManager() { return this; }

    @Override public IIngredientManager getIngredientManager() { return this; }

    @Override
    public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list); }

    @Override
    public <T> void hideRecipes(RecipeType<T> type, Collection<T> list) { hidden.addAll(list); }

    @Override
    public <T> void unhideRecipes(RecipeType<T> type, Collection<T> list) { hidden.removeAll(list); }

    /** Empty for an empty item stack, as JEI makes no ingredient of one. */
    @Override
    public <I> Optional<ITypedIngredient<I>> createTypedIngredient(IIngredientType<I> type, I ingredient) {
        if (ingredient instanceof ItemStack s && s.m_41619_()) return Optional.empty();
        return Optional.of(() -> ingredient);
    }

    @Override
    public <I> void addAlias(IIngredientType<I> type, I ingredient, String alias) {
        aliases.computeIfAbsent(ingredient, i -> new ArrayList<>()).add(alias);
    }
}
