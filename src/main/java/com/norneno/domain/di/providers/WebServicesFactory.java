/*
 * Produces a WebService by calling CoreModule.provideWebService with a Context, a
 * SessionController and PresentationUtils. The three inputs arrive as Providers and are resolved
 * in that order whenever get runs. So every request for a WebService first obtains a
 * SessionController from its provider. A null service from the module throws a
 * NullPointerException.
 */
package com.norneno.domain.di.providers;

import android.content.Context;

import com.norneno.data.ws.services.WebService;
import com.norneno.domain.session.SessionController;
import com.norneno.presentation.utils.PresentationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WebServicesFactory implements Factory<WebService> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  /**
   * Read only inside get and never in the constructor, so the factory can be built before any
   * SessionController is resolved.
   */
  private final Provider<SessionController> sessionControllerProvider;

  private final Provider<PresentationUtils> presentationUtilsProvider;

  public WebServicesFactory(CoreModule module, Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PresentationUtils> presentationUtilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.presentationUtilsProvider = presentationUtilsProvider;
  }

  public static WebServicesFactory create(CoreModule module, Provider<Context> contextProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<PresentationUtils> presentationUtilsProvider) {
    return new WebServicesFactory(module, contextProvider, sessionControllerProvider,
        presentationUtilsProvider);
  }

  /**
   * Code that already holds the three objects can call the module through this method and still
   * get the same non-null rule as get.
   */
  public static WebService provideWebServices(CoreModule module, Context context,
      SessionController controller, PresentationUtils presentationUtils) {
    return Preconditions.checkNotNull(module.provideWebService(context, controller, presentationUtils), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Arguments are evaluated left to right: Context, then SessionController, then
   * PresentationUtils. Each is fetched again on every call.
   */
  @Override public WebService get() {
    return provideWebServices(module, contextProvider.get(), sessionControllerProvider.get(), presentationUtilsProvider.get());
  }
}
