// Stand-in for halplibe: called when the recipes are ready.
package turniplabs.halplibe.util;

public interface RecipeEntrypoint {
    void onRecipesReady();

    void initNamespaces();
}
