/*
 * Builds a FavoritesStore for dependency injection by passing a Context, a DataLoader and a
 * FavoriteItemsCommand to LocationModule.provideFavoritesStore. Each dependency arrives as a
 * Provider and is resolved only when get runs, so constructing the factory creates none of them. A
 * null result from the module becomes a NullPointerException.
 */
package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.domain.request2.FavoriteItemsCommand;
import com.norneno.domain.favorites.FavoritesStore;
import com.norneno.domain.request.DataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GatewayFactory implements Factory<FavoritesStore> {
  private final LocationModule module;

  /**
   * Resolved lazily inside get, like the other two providers; they are read in the order context,
   * loader, command.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  private final Provider<FavoriteItemsCommand> favoriteItemsCommandProvider;

  public GatewayFactory(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> dataLoaderProvider, Provider<FavoriteItemsCommand> favoriteItemsCommandProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataLoaderProvider = dataLoaderProvider;
    this.favoriteItemsCommandProvider = favoriteItemsCommandProvider;
  }

  public static GatewayFactory create(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> dataLoaderProvider, Provider<FavoriteItemsCommand> favoriteItemsCommandProvider) {
    return new GatewayFactory(module, contextProvider, dataLoaderProvider, favoriteItemsCommandProvider);
  }

  /**
   * Callers that already hold the three objects can build a store here without Providers, and the
   * same null check applies on both paths.
   */
  public static FavoritesStore provideFavoritesStore(LocationModule module, Context context,
      DataLoader dataLoader, FavoriteItemsCommand favoriteItemsCommand) {
    return Preconditions.checkNotNull(module.provideFavoritesStore(context, dataLoader, favoriteItemsCommand), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Calls every provider on each invocation, so each call to get requests a new store from the
   * module.
   */
  @Override public FavoritesStore get() {
    return provideFavoritesStore(module, contextProvider.get(), dataLoaderProvider.get(), favoriteItemsCommandProvider.get());
  }
}
