/*
 * Creates a VacancySource through LocationModule.provideVacancySource from a Context and a
 * DataLoader, both taken from Providers when get is called. A null result raises a
 * NullPointerException instead of being injected.
 */
package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.domain.vacancy.VacancySource;
import com.norneno.domain.request.DataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ManagerFactory implements Factory<VacancySource> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  /**
   * Stores the providers without calling them, so building the factory resolves nothing.
   */
  public ManagerFactory(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> dataLoaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataLoaderProvider = dataLoaderProvider;
  }

  public static ManagerFactory create(LocationModule module, Provider<Context> contextProvider,
      Provider<DataLoader> dataLoaderProvider) {
    return new ManagerFactory(module, contextProvider, dataLoaderProvider);
  }

  public static VacancySource provideVacancySource(LocationModule module, Context context,
      DataLoader dataLoader) {
    return Preconditions.checkNotNull(module.provideVacancySource(context, dataLoader), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Context is resolved before the DataLoader, and both are fetched anew on every call.
   */
  @Override public VacancySource get() {
    return provideVacancySource(module, contextProvider.get(), dataLoaderProvider.get());
  }
}
