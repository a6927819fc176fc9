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

  private final Provider<Context> contextProvider;

  private final Provider<DataLoader> localStorageProvider;

  private final Provider<FavoriteItemsCommand> preferencesProvider;

  public GatewayFactory(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> localStorageProvider, Provider<FavoriteItemsCommand> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localStorageProvider = localStorageProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static GatewayFactory create(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> localStorageProvider, Provider<FavoriteItemsCommand> preferencesProvider) {
    return new GatewayFactory(module, contextProvider, localStorageProvider, preferencesProvider);
  }

  public static FavoritesStore provideGateway(LocationModule module, Context context,
      DataLoader localStorage, FavoriteItemsCommand preferences) {
    return Preconditions.checkNotNull(module.provideLocationCache(context, localStorage, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public FavoritesStore get() {
    return provideGateway(module, contextProvider.get(), localStorageProvider.get(), preferencesProvider.get());
  }
}
