package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.DiscoverApi;
import io.swagger.client.model.DayForecastResp;
import io.swagger.client.api.GlobalApi;
import io.swagger.client.model.DiscoverActivity;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.SettingEntry;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.RequestOptions;

/**
 * The discover screens' settings, banners and topics, and the weather of the booking days; each answer goes to the view under the
 * method's name.
 */
public class AppointPresenter {
    private final IView iView;

    public AppointPresenter(IView iView) {
        this.iView = iView;
    }

    private DiscoverApi api() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(DiscoverApi.class);
    }

    /** The tab's titles and icons for the city (and the user, 0 when signed out). */
    public void getSettings(int cityId, int userId, RequestOptions options) {
        api().getSettings(cityId, userId, new RequestCallback<List<SettingEntry>>(iView, "getSettings", options));
    }

    /** The banners of a page type (ActivityType) for the city. */
    public void getActivities(int cityId, int userId, int type, RequestOptions options) {
        api().getActivities(cityId, userId, type,
                new RequestCallback<List<DiscoverActivity>>(iView, "getActivities", options));
    }

    /** The weather of the city on the dates (yyyy-MM-dd,yyyy-MM-dd), under "getWeathersByCity". */
    public void getWeathersByCity(String city, String dates) {
        api().getWeathers(city, dates, new ResultCallback<List<DayForecastResp>>(iView, "getWeathersByCity"));
    }

    /** The topics of a service category (1 美容, 2 美体, 3 养生), shown as rows of the service list. */
    public void loadThemes(int cityId, int userId, int category, RequestOptions options) {
        api().getThemes(cityId, userId, category, new RequestCallback<List<DiscoverEntry>>(iView, "loadThemes", options));
    }

    /** The setting of that key for the city (its value empty when the city has none). */
    public void getSettings(final String key, int cityId, Integer userId, final RequestOptions options) {
        api().getSettings(cityId, userId, new Callback<List<SettingEntry>>() {
            @Override
            public void success(List<SettingEntry> settings, Response response) {
                SettingEntry found = new SettingEntry();
                found.setKey(key);
                for (SettingEntry setting : settings) {
                    if (key.equals(setting.getKey())) {
                        found = setting;
                    }
                }
                iView.setResultData("getSettings", found);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!options.hideError) {
                    iView.showError(error.getMessage());
                }
            }
        });
    }

    /** A chat account for this device while nobody is signed in (the answer's result is its id). */
    public void getChatId(String imei, String appType) {
        RequestOptions quiet = new RequestOptions();
        quiet.quiet = true;
        MNJLibraryInitializer.getInstance().getApiClient().createService(GlobalApi.class)
                .getChatId(imei, appType, new RequestCallback<io.swagger.client.model.Response>(iView, "getChatId", quiet));
    }
}
