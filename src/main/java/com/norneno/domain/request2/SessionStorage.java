/*
 * Dependency factory that builds a FavoriteItemsCommand from a context taken from its provider.
 */
package com.norneno.domain.request2;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Фабрика команды избранного для компонента зависимостей: новая команда на каждый get().
 */
public final class SessionStorage implements Factory<FavoriteItemsCommand> {
  /**
   * The context is read from the provider in get(), not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public SessionStorage(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Static creator with the same effect as the constructor.
   */
  public static SessionStorage create(Provider<Context> contextProvider) {
    return new SessionStorage(contextProvider);
  }

  @Override public FavoriteItemsCommand get() {
    // No instance is cached, so two calls give two separate commands.
    return new FavoriteItemsCommand(contextProvider.get());
  }
}
