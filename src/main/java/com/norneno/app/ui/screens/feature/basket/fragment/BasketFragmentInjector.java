/*
 * Static helper that fills a BasketFragment's fields, with one overload per dependency type:
 * ClientInfoCommand, FoodItemsCache and SpecialOffersChecker. Each call sets one field, so a
 * fragment gets all three only if all three overloads are called.
 */
package com.norneno.app.ui.screens.feature.basket.fragment;

import app.basket.view.BasketFragment;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.enummaps.SpecialOffersChecker;
import com.norneno.domain.request2.ClientInfoCommand;

/**
 * Заполняет поля @Inject: BasketFragment.
 */
public final class BasketFragmentInjector {
  private BasketFragmentInjector() {
  }

  public static void inject(BasketFragment instance, ClientInfoCommand clientInfoCommand) {
    instance.clientInfoCommand = clientInfoCommand;
  }

  public static void inject(BasketFragment instance, FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }

  public static void inject(BasketFragment instance, SpecialOffersChecker specialOfferChecker) {
    instance.specialOfferChecker = specialOfferChecker;
  }
}
