/*
 * Builds and wires the object graph for the app's screens, views, home-screen widget and global
 * objects. Builder.build requires a CoreModule and adds default location and store modules. It
 * passes all three to the constructor, whose initialize call chains the providers so each factory
 * receives the providers it depends on. Each public inject method forwards to a private helper,
 * which hands dependencies to per-type injector classes. Cached providers give shared instances
 * for the life of one component, while the create methods build fresh objects, including a new
 * SessionController, on every injection.
 */
package com.norneno.domain.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.norneno.app.ui.screens.base.activity.BaseActivityInjector;
import com.norneno.app.ui.screens.base.fragment.BaseFragmentInjector;
import app.ui.about.AboutFragment;
import com.norneno.app.ui.screens.feature.about.fragment.AboutFragmentInjector;
import app.basket.view.BasketFragment;
import com.norneno.app.ui.screens.feature.basket.fragment.BasketFragmentInjector;
import app.chat.ChatFragment;
import menu.empty.EmptyStateFragment;
import app.feedback.FeedbackFragment;
import app.history.details.HistoryOrderDetailsFragment;
import com.norneno.app.ui.screens.feature.history.fragment.HistoryOrderDetailsInjector;
import app.history.details.OrderHistoryFragment;
import app.menu.fragment.MenuFragment;
import com.norneno.app.ui.screens.feature.menu.fragment.MenuFragmentInjector;
import app.notification.ui.NotificationsFragment;
import app.feature.user.edit.UserProfileFragment;
import app.sales.view.SalesFragment;
import app.settings.theme.ThemeSettingsFragment;
import app.vacancies.view.VacanciesFragment;
import com.norneno.app.ui.screens.feature.vacancies.fragment.VacanciesFragmentInjector;
import com.norneno.data.ws.services.WebService;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.GlobalsInjector;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.errors.DomainInjector;
import com.norneno.domain.errors.ErrorHandler;
import com.norneno.domain.request.DataLoader;
import com.norneno.domain.request.source.DataSource;
import com.norneno.domain.request2.ClientInfoCommand;
import com.norneno.domain.request2.AboutCommand;
import com.norneno.domain.request2.AddressesCommand;
import com.norneno.domain.request2.FavoriteItemsCommand;
import com.norneno.domain.request2.SessionStorage;
import com.norneno.domain.request2.BranchDataRequest;
import com.norneno.domain.request2.BranchSettingsRequest;
import com.norneno.domain.di.providers.ContextFactory;
import com.norneno.domain.di.providers.CoreModule;
import com.norneno.domain.di.providers.InteractorFactory;
import com.norneno.domain.di.providers.LocalStorageFactory;
import com.norneno.domain.di.providers.ManagerFactory;
import com.norneno.domain.di.providers.NavigatorFactory;
import com.norneno.domain.di.providers.PresentationUtilsFactory;
import com.norneno.domain.di.providers.RepositoryFactory;
import com.norneno.domain.di.providers.DomainSettingsFactory;
import com.norneno.domain.di.providers.LocationModule;
import com.norneno.domain.di.providers.GatewayFactory;
import com.norneno.domain.di.providers.StorageConfigFactory;
import com.norneno.domain.di.providers.StoreModule;
import com.norneno.domain.di.providers.WebServicesFactory;
import com.norneno.domain.enummaps.DataMigrator;
import com.norneno.domain.enummaps.SpecialOffersChecker;
import com.norneno.domain.session.SessionController;
import com.norneno.domain.favorites.FavoritesStore;
import com.norneno.domain.vacancy.VacancySource;
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivityInjector;
import com.norneno.presentation.feature.auth.activity.AuthCodeActivity;
import com.norneno.presentation.feature.auth.activity.LoginActivity;
import com.norneno.presentation.feature.bonus.activity.BonusesActivity;
import com.norneno.presentation.feature.developerSettings.DeveloperSettingsActivity;
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity;
import com.norneno.presentation.feature.history.location.HistoryLocationInjector;
import com.norneno.presentation.feature.history.location.HistoryLocationListener;
import com.norneno.presentation.feature.locations.activity.LocationActivity;
import com.norneno.presentation.feature.locations.activity.LocationActivityInjector;
import com.norneno.presentation.feature.locations.activity.LocationListActivity;
import com.norneno.presentation.feature.locations.view.LocationView;
import com.norneno.presentation.feature.locations.view.LocationViewInjector;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.norneno.presentation.feature.main.activity.MainActivityInjector;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivityInjector;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivityInjector;
import com.norneno.presentation.feature.personalinfo.activity.PickupAddressActivity;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewInjector;
import com.norneno.presentation.feature.vacancies.activity.NewCandidateActivity;
import com.norneno.presentation.feature.vacancies.activity.VacancyDetailsActivity;
import com.norneno.presentation.feature.vacancies.activity.VacancyDetailsActivityInjector;
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity;
import com.norneno.presentation.feature.widget.TimeOrderAppWidget;
import com.norneno.presentation.feature.widget.TimeOrderWidgetInjector;
import com.norneno.presentation.utils.PresentationUtils;

/**
 * Dagger component implementation that injects dependencies into the app's activities, fragments and views.
 */
public final class AppComponentImpl implements ActivityComponent {
  /**
   * Kept for the create methods, which call the static provide methods on the factories with it
   * directly instead of going through the provider fields.
   */
  private final CoreModule module;

  /**
   * Cached, and read by every command and request built in the create methods, so all of them
   * share the one Context supplied through CoreModule.
   */
  private Provider<Context> context;

  /**
   * Cached, so every fragment, view, activity and error handler given a Basket by this component
   * receives the same instance.
   */
  private Provider<Basket> basket;

  /**
   * Not cached: each get builds a new DataSource. Its only consumer here is the dataLoader
   * provider.
   */
  private Provider<DataSource> dataSource;

  /**
   * Not cached: each get asks dataSource for a fresh source. The cached favoritesStore,
   * vacancySource and specialOffersChecker each pull one when first built, so each of them holds
   * its own DataLoader.
   */
  private Provider<DataLoader> dataLoader;

  /**
   * Not cached; its only consumer here is favoritesStore.
   */
  private Provider<FavoriteItemsCommand> favoriteItemsCommand;

  private Provider<FavoritesStore> favoritesStore;

  private Provider<VacancySource> vacancySource;

  private Provider<FoodItemsCache> foodItemsCache;

  /**
   * Unscoped and passed only to webService. The inject helpers use createSessionController
   * instead, so the controller held inside WebService is a different object from the ones handed
   * to screens.
   */
  private Provider<SessionController> sessionController;

  /**
   * Unscoped; its only consumer here is the webService provider.
   */
  private Provider<PresentationUtils> presentationUtils;

  /**
   * Cached. The first get also builds a SessionController and a PresentationUtils through their
   * unscoped providers, and each is then kept only inside this WebService.
   */
  private Provider<WebService> webService;

  private Provider<SpecialOffersChecker> specialOffersChecker;

  /**
   * Private, so instances come only from Builder.build.
   */
  private AppComponentImpl(
      com.norneno.domain.di.providers.CoreModule coreModuleParam,
      LocationModule locationModuleParam,
      StoreModule storeModuleParam) {
    module = coreModuleParam;
    // Must run here because every provider field starts as null and every inject helper and create
    // method reads them.
    initialize(coreModuleParam, locationModuleParam, storeModuleParam);

  }

  /**
   * Entry point for building the component; see Builder.build for which modules are required.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new SessionController, so the migrator handed to Globals gets a controller
   * of its own.
   */
  private DataMigrator createDataMigrator() {
    return new DataMigrator(createSessionController());
  }

  /**
   * Builds a new command on each call, backed by the shared cached Context; the other command and
   * request builders below follow the same pattern.
   */
  private com.norneno.domain.request2.VersionCommand createVersionCommand() {
    return new com.norneno.domain.request2.VersionCommand(context.get());
  }

  private ClientInfoCommand createClientInfoCommand() {
    return new ClientInfoCommand(context.get());
  }

  /**
   * Does the same job as the dataLoader provider, but calls the static provide method directly, so
   * every call creates both a new DataSource and a new DataLoader.
   */
  private DataLoader createDataLoader() {
    return LocalStorageFactory.provideDataLoader(module, createDataSource());
  }

  private AboutCommand createAboutCommand() {
    return new AboutCommand(context.get());
  }

  private AddressesCommand createAddressesCommand() {
    return new AddressesCommand(context.get());
  }

  private BranchDataRequest createBranchDataRequest() {
    return new BranchDataRequest(context.get());
  }

  private BranchSettingsRequest createBranchSettingsRequest() {
    return new BranchSettingsRequest(context.get());
  }

  /**
   * Returns a new controller on every call. Only its DataLoader is fresh; the other five arguments
   * come from cached providers. For example, injecting a MenuFragment and then a BasketFragment
   * gives two controllers that share the same Basket and FoodItemsCache but hold different
   * DataLoaders.
   */
  private SessionController createSessionController() {
    return InteractorFactory.provideSessionController(module, context.get(), basket.get(), createDataLoader(), favoritesStore.get(), vacancySource.get(), foodItemsCache.get());
  }

  /**
   * New DataSource per call, built from the shared Context.
   */
  private DataSource createDataSource() {
    return StorageConfigFactory.provideDataSource(module, context.get());
  }

  // Providers wrapped by DoubleCheck.provider are created once per component; the others build a new instance on each get().
  @SuppressWarnings("unchecked")
  private void initialize(final com.norneno.domain.di.providers.CoreModule coreModuleParam,
      final LocationModule locationModuleParam, final StoreModule storeModuleParam) {
    // Assigned first because most of the later factories take the context provider as an argument.
    this.context = DoubleCheck.provider(ContextFactory.create(coreModuleParam));
    this.basket = DoubleCheck.provider(DomainSettingsFactory.create(coreModuleParam));
    // Order matters in this block: each create call receives the provider fields as they are at
    // that moment, so moving a line above its inputs would pass null. Here dataSource must be set
    // before dataLoader uses it.
    this.dataSource = StorageConfigFactory.create(coreModuleParam, context);
    this.dataLoader = LocalStorageFactory.create(coreModuleParam, dataSource);
    this.favoriteItemsCommand = SessionStorage.create(context);
    // Needs dataLoader and favoriteItemsCommand already assigned; built from the location module
    // rather than CoreModule.
    this.favoritesStore = DoubleCheck.provider(GatewayFactory.create(locationModuleParam, context, dataLoader, favoriteItemsCommand));
    this.vacancySource = DoubleCheck.provider(ManagerFactory.create(locationModuleParam, context, dataLoader));
    // The only provider built from the store module.
    this.foodItemsCache = DoubleCheck.provider(NavigatorFactory.create(storeModuleParam));
    // Placed after all five of its provider inputs are assigned.
    this.sessionController = InteractorFactory.create(coreModuleParam, context, basket, dataLoader, favoritesStore, vacancySource, foodItemsCache);
    this.presentationUtils = PresentationUtilsFactory.create(coreModuleParam);
    // Must follow sessionController and presentationUtils, which it consumes.
    this.webService = DoubleCheck.provider(WebServicesFactory.create(coreModuleParam, context, sessionController, presentationUtils));
    this.specialOffersChecker = DoubleCheck.provider(RepositoryFactory.create(coreModuleParam, context, dataLoader));
  }

  /**
   * The two GlobalsInjector.inject calls are separate overloads, chosen by argument type. The
   * migrator is built first, so its SessionController chain exists before the first get() builds
   * the WebService graph.
   */
  private Globals injectGlobals(Globals instance) {
    GlobalsInjector.inject(instance, createDataMigrator());
    GlobalsInjector.inject(instance, webService.get());
    return instance;
  }

  /**
   * The error handler receives only the shared Basket.
   */
  private ErrorHandler injectErrorHandler(ErrorHandler instance) {
    DomainInjector.injectDomain(instance, basket.get());
    return instance;
  }

  /**
   * Receives a freshly built SessionController, not the one held by WebService.
   */
  private com.norneno.presentation.feature.personalinfo.view.PersonalInfoFormView injectPersonalInfoFormView(com.norneno.presentation.feature.personalinfo.view.PersonalInfoFormView instance) {
    PersonalInfoViewInjector.inject(instance, createSessionController());
    return instance;
  }

  /**
   * Receives the same cached Basket that the fragments and activities get.
   */
  private LocationView injectLocationView(LocationView instance) {
    LocationViewInjector.inject(instance, basket.get());
    return instance;
  }

  /**
   * Two overloads on the same injector: the controller is set first, then the shared Context.
   */
  private HistoryLocationListener injectHistoryLocationListener(HistoryLocationListener instance) {
    HistoryLocationInjector.inject(instance, createSessionController());
    HistoryLocationInjector.inject(instance, context.get());
    return instance;
  }

  /**
   * BaseFragmentInjector supplies the controller and Basket that every fragment here receives. The
   * basket-specific calls then add a new ClientInfoCommand, the shared cache and the checker. The
   * first of these injections builds specialOffersChecker, which pulls its own DataLoader.
   */
  private BasketFragment injectBasketFragment(BasketFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    BasketFragmentInjector.inject(instance, createClientInfoCommand());
    BasketFragmentInjector.inject(instance, foodItemsCache.get());
    BasketFragmentInjector.inject(instance, specialOffersChecker.get());
    return instance;
  }

  /**
   * Adds a new AboutCommand on top of the base fragment dependencies.
   */
  private AboutFragment injectAboutFragment(AboutFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    AboutFragmentInjector.inject(instance, createAboutCommand());
    return instance;
  }

  /**
   * Each public inject method forwards to its private helper and ignores the instance the helper
   * returns.
   */
  @Override
  public void inject(Globals globals) {
    injectGlobals(globals);
  }

  @Override
  public void inject(ErrorHandler errorHandler) {
    injectErrorHandler(errorHandler);
  }

  @Override
  public void inject(
      com.norneno.presentation.feature.personalinfo.view.PersonalInfoFormView personalInfoView) {
    injectPersonalInfoFormView(personalInfoView);
  }

  /**
   * Gets only the base fragment dependencies; the order history, empty state, notifications,
   * sales, chat, profile and theme fragments are wired the same way.
   */
  private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  @Override
  public void inject(LocationView locationView) {
    injectLocationView(locationView);
  }

  @Override
  public void inject(HistoryLocationListener historyLocationView) {
    injectHistoryLocationListener(historyLocationView);
  }

  private OrderHistoryFragment injectOrderHistoryFragment(OrderHistoryFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  @Override
  public void inject(BasketFragment basketFragment) {
    injectBasketFragment(basketFragment);
  }

  @Override
  public void inject(AboutFragment aboutFragment) {
    injectAboutFragment(aboutFragment);
  }

  /**
   * Receives a new BranchDataRequest on each injection, while the FoodItemsCache is the shared
   * cached one.
   */
  private HistoryOrderDetailsFragment injectHistoryOrderDetailsFragment(HistoryOrderDetailsFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    HistoryOrderDetailsInjector.inject(instance, createBranchDataRequest());
    HistoryOrderDetailsInjector.inject(instance, foodItemsCache.get());
    return instance;
  }

  @Override
  public void inject(FeedbackFragment feedbackFragment) {
    injectFeedbackFragment(feedbackFragment);
  }

  @Override
  public void inject(OrderHistoryFragment orderHistoryFragment) {
    injectOrderHistoryFragment(orderHistoryFragment);
  }

  @Override
  public void inject(HistoryOrderDetailsFragment historyOrderDetailsFragment) {
    injectHistoryOrderDetailsFragment(historyOrderDetailsFragment);
  }

  @Override
  public void inject(EmptyStateFragment emptyStateFragment) {
    injectEmptyStateFragment(emptyStateFragment);
  }

  private EmptyStateFragment injectEmptyStateFragment(EmptyStateFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  @Override
  public void inject(NotificationsFragment notificationsFragment) {
    injectNotificationsFragment(notificationsFragment);
  }

  @Override
  public void inject(SalesFragment salesFragment) {
    injectSalesFragment(salesFragment);
  }

  private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  @Override
  public void inject(ChatFragment chatFragment) {
    injectChatFragment(chatFragment);
  }

  @Override
  public void inject(MenuFragment menuFragment) {
    injectMenuFragment(menuFragment);
  }

  private SalesFragment injectSalesFragment(SalesFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  private ChatFragment injectChatFragment(ChatFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  @Override
  public void inject(UserProfileFragment userProfileFragment) {
    injectUserProfileFragment(userProfileFragment);
  }

  @Override
  public void inject(ThemeSettingsFragment themeSettingsFragment) {
    injectThemeSettingsFragment(themeSettingsFragment);
  }

  @Override
  public void inject(VacanciesFragment vacancyListFragment) {
    injectVacanciesFragment(vacancyListFragment);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Injecting one MenuFragment builds one new SessionController, backed by a new DataLoader and
   * DataSource, plus one new BranchDataRequest. It reuses the cached Basket, FoodItemsCache and
   * FavoritesStore, so a second MenuFragment gets new controller and request objects but the same
   * three cached ones.
   */
  private MenuFragment injectMenuFragment(MenuFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    MenuFragmentInjector.inject(instance, createBranchDataRequest());
    MenuFragmentInjector.inject(instance, foodItemsCache.get());
    MenuFragmentInjector.inject(instance, favoritesStore.get());
    return instance;
  }

  @Override
  public void inject(HistoryOrderDetailsActivity historyOrderDetails) {
    injectHistoryOrderDetails(historyOrderDetails);
  }

  @Override
  public void inject(PersonalInfoActivity personalInfoActivity) {
    injectPersonalInfoActivity(personalInfoActivity);
  }

  @Override
  public void inject(LocationActivity locationActivity) {
    injectLocationActivity(locationActivity);
  }

  @Override
  public void inject(LocationListActivity locationListActivity) {
    injectLocationListActivity(locationListActivity);
  }

  @Override
  public void inject(WebPaymentActivity webPaymentActivity) {
    injectWebPaymentActivity(webPaymentActivity);
  }

  private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  @Override
  public void inject(ModifiersActivity modifiersActivity) {
    injectModifiersActivity(modifiersActivity);
  }

  @Override
  public void inject(AddressListActivity addressListActivity) {
    injectAddressListActivity(addressListActivity);
  }

  private ThemeSettingsFragment injectThemeSettingsFragment(ThemeSettingsFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    return instance;
  }

  @Override
  public void inject(AddressDetailsActivity addressDetailsActivity) {
    injectAddressDetailsActivity(addressDetailsActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  /**
   * Gets the cached VacancySource, the same instance that VacancyDetailsActivity receives.
   */
  private VacanciesFragment injectVacanciesFragment(VacanciesFragment instance) {
    BaseFragmentInjector.inject(instance, createSessionController());
    BaseFragmentInjector.inject(instance, basket.get());
    VacanciesFragmentInjector.inject(instance, vacancySource.get());
    return instance;
  }

  @Override
  public void inject(AuthCodeActivity authCodeActivity) {
    injectAuthCodeActivity(authCodeActivity);
  }

  @Override
  public void inject(BonusesActivity bonusesActivity) {
    injectBonusesActivity(bonusesActivity);
  }

  @Override
  public void inject(PickupAddressActivity pickupAddressActivity) {
    injectPickupAddressActivity(pickupAddressActivity);
  }

  /**
   * BaseActivityInjector supplies only the controller, so unlike the fragments this activity
   * receives the Basket through MainActivityInjector. It also gets three newly built commands and
   * requests.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    MainActivityInjector.inject(instance, createVersionCommand());
    MainActivityInjector.inject(instance, createBranchSettingsRequest());
    MainActivityInjector.inject(instance, createClientInfoCommand());
    MainActivityInjector.inject(instance, basket.get());
    MainActivityInjector.inject(instance, foodItemsCache.get());
    return instance;
  }

  @Override
  public void inject(DeveloperSettingsActivity developerSettingsActivity) {
    injectDeveloperSettingsActivity(developerSettingsActivity);
  }

  @Override
  public void inject(VacancyDetailsActivity vacancyActivity) {
    injectVacancyDetailsActivity(vacancyActivity);
  }

  @Override
  public void inject(NewCandidateActivity newCandidateActivity) {
    injectNewCandidateActivity(newCandidateActivity);
  }

  @Override
  public void inject(TimeOrderAppWidget timeOrderWidget) {
    injectTimeOrderAppWidget(timeOrderWidget);
  }

  /**
   * Gets only the SessionController; several other activities below (location list, web payment,
   * address details, login, auth code, bonuses, pickup address, developer settings, new candidate)
   * are wired the same way.
   */
  private HistoryOrderDetailsActivity injectHistoryOrderDetails(HistoryOrderDetailsActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  private PersonalInfoActivity injectPersonalInfoActivity(PersonalInfoActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    PersonalInfoActivityInjector.inject(instance, basket.get());
    return instance;
  }

  /**
   * The only activity here to receive the WebService. Its first injection forces the WebService
   * graph to be built if Globals has not done so already.
   */
  private LocationActivity injectLocationActivity(LocationActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    LocationActivityInjector.inject(instance, basket.get());
    LocationActivityInjector.inject(instance, webService.get());
    return instance;
  }

  private LocationListActivity injectLocationListActivity(LocationListActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  private WebPaymentActivity injectWebPaymentActivity(WebPaymentActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  /**
   * Receives the shared Basket in addition to the base controller.
   */
  private ModifiersActivity injectModifiersActivity(ModifiersActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    ModifiersActivityInjector.inject(instance, basket.get());
    return instance;
  }

  /**
   * Receives a new AddressesCommand on each injection.
   */
  private AddressListActivity injectAddressListActivity(AddressListActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    AddressListActivityInjector.inject(instance, createAddressesCommand());
    return instance;
  }

  private AddressDetailsActivity injectAddressDetailsActivity(AddressDetailsActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  private AuthCodeActivity injectAuthCodeActivity(AuthCodeActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  private BonusesActivity injectBonusesActivity(BonusesActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  private PickupAddressActivity injectPickupAddressActivity(PickupAddressActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  private DeveloperSettingsActivity injectDeveloperSettingsActivity(DeveloperSettingsActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  /**
   * Shares the cached VacancySource with VacanciesFragment, so both see the same source object.
   */
  private VacancyDetailsActivity injectVacancyDetailsActivity(VacancyDetailsActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    VacancyDetailsActivityInjector.inject(instance, vacancySource.get());
    return instance;
  }

  private NewCandidateActivity injectNewCandidateActivity(NewCandidateActivity instance) {
    BaseActivityInjector.inject(instance, createSessionController());
    return instance;
  }

  /**
   * Uses its own injector rather than BaseActivityInjector and receives only a new
   * SessionController.
   */
  private TimeOrderAppWidget injectTimeOrderAppWidget(TimeOrderAppWidget instance) {
    TimeOrderWidgetInjector.inject(instance, createSessionController());
    return instance;
  }

  /**
   * Collects the modules for the component. CoreModule is the only one the caller can set; the
   * other two are created in build.
   */
  public static final class Builder {
    private com.norneno.domain.di.providers.CoreModule module;

    private LocationModule locationModule;

    private StoreModule storeModule;

    private Builder() {
    }

    /**
     * checkNotNull throws at once on null, so a bad argument fails at this call rather than later
     * in build.
     */
    public Builder setModule(com.norneno.domain.di.providers.CoreModule module) {
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException if setModule was never called.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(module, com.norneno.domain.di.providers.CoreModule.class);
      // No setter exists for these two modules, so build creates them when unset. The created
      // modules stay in the builder, so a second build reuses them.
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if (storeModule == null) {
        this.storeModule = new StoreModule();
      }
      // Each build returns a new component with its own providers, so cached instances are shared
      // within one component, not across components.
      return new AppComponentImpl(module, locationModule, storeModule);
    }
  }
}
