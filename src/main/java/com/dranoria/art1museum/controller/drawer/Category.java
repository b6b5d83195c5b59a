package com.dranoria.art1museum.controller.drawer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One group of the drawer's menu, with the names of its child items.
 */
public class Category {
    public String name;
    public ArrayList<String> children;

    public Category(String name, String... children) {
        this.name = name;
        this.children = new ArrayList<>(Arrays.asList(children));
    }

    /**
     * The groups in the order of the drawer's group positions, 0 (Home) to 7 (Keypad for tours).
     */
    public static ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(new Category("Home"));
        categories.add(new Category("About"));
        categories.add(new Category("Exhibitions", "Exhibitions", "Artists"));
        categories.add(new Category("Collection"));
        categories.add(new Category("Programs", "Seminar", "Workshop"));
        categories.add(new Category("Calendar"));
        categories.add(new Category("Tickets"));
        categories.add(new Category("Keypad for tours"));
        return categories;
    }
}
