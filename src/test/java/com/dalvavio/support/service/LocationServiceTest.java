/*
 * Starts the location service with a different city already selected and waits until the selected
 * city becomes the one the service locates. It then checks the stored latitude and that exactly
 * one city-change event reached the registered counter.
 */
package com.dalvavio.support.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.event.CityChangedEvent;
import com.dalvavio.support.utils.EventBusUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.swagger.client.model.City;

/** The location service: the position, and the served city it lies in. */
public class LocationServiceTest extends AppTestBase {

    /** Counts the city changes. */
    public static class CityChanges {
        int count;

        /**
         * Receives each CityChangedEvent posted while this object is registered.
         */
        public void onEvent(CityChangedEvent event) {
            count++;
        }
    }

    @Test
    public void theLocatedCityBecomesTheSelectedOne() throws Exception {
        City shanghai = new City();
        shanghai.setId(340);
        shanghai.setName("上海");
        // Selecting a different city first makes the located city a real change, so one event is
        // expected.
        MNJBaseApplication.setSelectCity(shanghai);
        CityChanges changes = new CityChanges();
        EventBusUtils.register(changes);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), BDGpsService.class);
        // Delivers the start intent with flags 0 and start id 1.
        Robolectric.buildService(BDGpsService.class, start).create().startCommand(0, 1);
        waitUntil(() -> MNJBaseApplication.getSelectCity().getId() == 224);
        assertEquals("苏州", MNJBaseApplication.getSelectCity().getName());
        assertEquals(31.336402, MNJBaseApplication.getLatitude(), 1e-6);
        assertEquals(1, changes.count);
        // Unregisters so the counter does not keep receiving events after the test.
        EventBusUtils.unregister(changes);
    }
}
