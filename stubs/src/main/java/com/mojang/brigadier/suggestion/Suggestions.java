// Stand-in for brigadier's com.mojang.brigadier.suggestion.Suggestions: the completions a provider gives.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
