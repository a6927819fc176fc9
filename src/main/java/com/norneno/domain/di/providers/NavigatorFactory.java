/*
 * Supplies a FoodItemsCache taken from StoreModule.provideStore, and throws a NullPointerException
 * if that method returns null.
 */
package com.norneno.domain.di.providers;

import com.norneno.domain.cache.FoodItemsCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorFactory implements Factory<FoodItemsCache> {
  private final StoreModule module;

  public NavigatorFactory(StoreModule module) {
    this.module = module;
  }

  public static NavigatorFactory create(StoreModule module) {
    return new NavigatorFactory(module);
  }

  /**
   * Needs no other dependencies. Each call, including every get, asks the module again instead of
   * keeping a result.
   */
  public static FoodItemsCache provideFoodItemsCache(StoreModule module) {
    return Preconditions.checkNotNull(module.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public FoodItemsCache get() {
    return provideFoodItemsCache(module);
  }
}
