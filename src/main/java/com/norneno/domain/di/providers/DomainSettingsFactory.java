/*
 * Supplies a Basket from CoreModule.provideBasket to dependency injection, and rejects a null
 * result with a NullPointerException carrying the message shown.
 */
package com.norneno.domain.di.providers;

import com.norneno.domain.Basket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DomainSettingsFactory implements Factory<Basket> {
  private final CoreModule module;

  public DomainSettingsFactory(CoreModule module) {
    this.module = module;
  }

  public static DomainSettingsFactory create(CoreModule module) {
    return new DomainSettingsFactory(module);
  }

  /**
   * Each call, including every get, invokes the module again; this class keeps no Basket between
   * calls.
   */
  public static Basket provideBasket(CoreModule module) {
    return Preconditions.checkNotNull(module.provideBasket(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public Basket get() {
    return provideBasket(module);
  }
}
