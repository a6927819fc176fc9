package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.domain.enummaps.SpecialOffersChecker;
import com.norneno.domain.request.DataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides SpecialOffersChecker object
 */

public final class RepositoryFactory implements Factory<SpecialOffersChecker> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataLoader> localStorageProvider;

  public RepositoryFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<DataLoader> localStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localStorageProvider = localStorageProvider;
  }

  public static RepositoryFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<DataLoader> localStorageProvider) {
    return new RepositoryFactory(module, contextProvider, localStorageProvider);
  }

  public static SpecialOffersChecker provideRepository(CoreModule module, Context context,
      DataLoader loader) {
    return Preconditions.checkNotNull(module.provideRepository(context, loader), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public SpecialOffersChecker get() {
    return provideRepository(module, contextProvider.get(), localStorageProvider.get());
  }
}
