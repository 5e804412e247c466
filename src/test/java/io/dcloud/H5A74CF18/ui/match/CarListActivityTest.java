/*
 * Walks the car picker end to end. Its right icon starts AddCarActivity, which takes a plate and a
 * licence image from the picture selector and then submits. Restarting the picker reloads its
 * list, and tapping the first row finishes it with RESULT_OK and the Car under the car extra. Each
 * screen is built from the intent the previous one recorded, and results are passed back by hand
 * with receiveResult.
 */
package io.dcloud.H5A74CF18.ui.match;

import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.settle;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.tap;
import static io.dcloud.H5A74CF18.ui.carsource.MatchSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelectorActivity;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.ui.carsource.MatchSteps;
import io.dcloud.H5A74CF18.ui.my.car.AddCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The Kotlin car picker: a car added from it is listed when it shows again, and picking it returns it. */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    @Test
    public void addedCarIsListedAndPicked() throws Exception {
        MatchSteps.signInCertified("13800000801");
        ActivityController<CarListActivity> controller = Robolectric.buildActivity(CarListActivity.class).setup();
        CarListActivity cars = controller.get();
        tap(cars.findViewById(R.id.iv_right));
        Intent toAddCar = shadowOf(cars).getNextStartedActivity();
        AddCarActivity addCar = Robolectric.buildActivity(AddCarActivity.class, toAddCar).setup().get();
        ((EditText) addCar.findViewById(R.id.et_plate)).setText("沪B54321");
        tap(addCar.findViewById(R.id.iv_license));
        Intent toGallery = shadowOf(addCar).getNextStartedActivity();
        // The selector is only created, not fully set up. Whatever result it set is handed back to
        // the add-car screen as if the selector had finished.
        Activity gallery = Robolectric.buildActivity(PictureSelectorActivity.class, toGallery).create().get();
        ShadowActivity picked = shadowOf(gallery);
        shadowOf(addCar).receiveResult(toGallery, picked.getResultCode(), picked.getResultIntent());
        tap(addCar.findViewById(R.id.btn_submit));
        settle(addCar::isFinishing);

        // Stopping and starting the controller makes the picker show again, and the list is then
        // reloaded with the new car.
        controller.stop().start();
        RecyclerView list = cars.findViewById(R.id.recyclerView);
        // texts gathers the text of the rows, and settle waits until the new plate appears among
        // them.
        settle(() -> texts(list).contains("沪B54321"));
        // The first row has to be the new car, as the returned plate confirms.
        tap(list.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(cars).getResultCode());
        assertEquals("沪B54321", ((Car) shadowOf(cars).getResultIntent().getSerializableExtra("car")).getLincense_c());
        // Destroyed as the system does after finish, which drops a list load still on its way.
        controller.destroy();
    }
}
