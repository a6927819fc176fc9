/*
 * Static helper that fills a MenuFragment's fields, with one overload per dependency type: the
 * BranchDataRequest into getFoodItemsCommand, the FoodItemsCache into foodItemsCache and the
 * FavoritesStore into favoriteRepository. Each overload sets only its own field.
 */
package com.norneno.app.ui.screens.feature.menu.fragment;

import app.menu.fragment.MenuFragment;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.favorites.FavoritesStore;
import com.norneno.domain.request2.BranchDataRequest;

/**
 * Заполняет поля @Inject: MenuFragment.
 */
public final class MenuFragmentInjector {
  private MenuFragmentInjector() {
  }

  public static void inject(MenuFragment instance, BranchDataRequest getFoodItemsCommand) {
    instance.getFoodItemsCommand = getFoodItemsCommand;
  }

  public static void inject(MenuFragment instance, FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }

  public static void inject(MenuFragment instance, FavoritesStore favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }
}
