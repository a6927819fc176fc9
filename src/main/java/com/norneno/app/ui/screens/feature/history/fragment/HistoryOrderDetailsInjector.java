/*
 * Static helper that fills a HistoryOrderDetailsFragment's fields through two overloads chosen by
 * argument type: the BranchDataRequest goes into the field getFoodItemsCommand, and the
 * FoodItemsCache into foodItemsCache.
 */
package com.norneno.app.ui.screens.feature.history.fragment;

import app.history.details.HistoryOrderDetailsFragment;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.request2.BranchDataRequest;

/**
 * Заполняет поля @Inject: HistoryOrderDetailsFragment.
 */
public final class HistoryOrderDetailsInjector {
  private HistoryOrderDetailsInjector() {
  }

  public static void inject(HistoryOrderDetailsFragment instance, BranchDataRequest getFoodItemsCommand) {
    instance.getFoodItemsCommand = getFoodItemsCommand;
  }

  public static void inject(HistoryOrderDetailsFragment instance, FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }
}
