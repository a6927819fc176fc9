/*
 * Two static overloads, chosen by argument type at compile time, set LocationActivity's basket and
 * data-service fields one at a time.
 */
package com.norneno.presentation.feature.locations.activity;

import com.norneno.data.ws.services.WebService;
import com.norneno.domain.Basket;

/**
 * Заполняет поля @Inject: LocationActivity.
 */
public final class LocationActivityInjector {
  private LocationActivityInjector() {
  }

  public static void inject(LocationActivity instance, Basket basket) {
    instance.basket = basket;
  }

  public static void inject(LocationActivity instance, WebService updateDataService) {
    instance.updateDataService = updateDataService;
  }
}
