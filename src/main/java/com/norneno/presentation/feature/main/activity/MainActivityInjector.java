/*
 * Five static overloads fill MainActivity's fields, each setting only its own field and chosen at
 * compile time by the argument's declared type. All five must be called for every field to be
 * filled; any field left out keeps its previous value.
 */
package com.norneno.presentation.feature.main.activity;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.request2.BranchSettingsRequest;
import com.norneno.domain.request2.ClientInfoCommand;
import com.norneno.domain.request2.VersionCommand;

/**
 * Заполняет поля @Inject: MainActivity.
 */
public final class MainActivityInjector {
  private MainActivityInjector() {
  }

  public static void inject(MainActivity instance, VersionCommand versionCommand) {
    instance.versionCommand = versionCommand;
  }

  public static void inject(MainActivity instance, BranchSettingsRequest settingsCommand) {
    instance.settingsCommand = settingsCommand;
  }

  public static void inject(MainActivity instance, ClientInfoCommand clientInfoCommand) {
    instance.clientInfoCommand = clientInfoCommand;
  }

  public static void inject(MainActivity instance, Basket basket) {
    instance.basket = basket;
  }

  public static void inject(MainActivity instance, FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }
}
