/*
 * Tests the car list screen: listing, adding, showing, changing and deleting a coach's cars. A
 * second entry point, InputCarNumFragment, adds a car by plate number into the same list. Changes
 * are checked in the list's adapter after each request completes.
 */
package com.teltebex.lili.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.ProfileTestCase;
import com.teltebex.lili.fragment.dialog.CarTypeOptDialogFragment;
import com.teltebex.lili.fragment.dialog.WarnDialogFragment;
import com.teltebex.lili.fragment.login.InputCarNumFragment;
import com.teltebex.lili.fragment.login.ModifyCarInfoDlgFragment;

import org.junit.Test;

/**
 * The cars job: CarManagerFragment lists the coach's cars, adds, shows, changes and deletes them;
 * InputCarNumFragment adds one by its plate.
 */
public class CarManagerTest extends ProfileTestCase {

    /**
     * Opens the plate editor from the car form, types the plate and confirms it with right_but.
     */
    private void setPlate(View car, String plate) {
        click(car, R.id.lay_car_num);
        View editor = screen(ModifyCarInfoDlgFragment.class);
        type(editor, R.id.et_phone_number, plate);
        click(editor, R.id.right_but);
    }

    /**
     * Counts the adapter's items rather than laid-out children, so rows off screen count too.
     */
    private int rows(View cars) {
        return ((RecyclerView) cars.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void carsAreListedAddedShownChangedAndDeleted() throws Exception {
        View cars = show(new CarManagerFragment());
        waitForRequests();
        assertEquals(0, rows(cars));

        click(cars, R.id.btn_add);
        View car = screen(CarInfoRegisterDialogFragment.class);
        // The plate is typed in lower case and listed in upper case as 粤B55555.
        setPlate(car, "粤b55555");
        click(car, R.id.lay_car_type);
        // Car-type row 1 shows as C2 when the car is reopened.
        clickRow(screen(CarTypeOptDialogFragment.class), 1);
        click(car, R.id.right_but);
        waitForRequests();
        assertNull(screen(CarInfoRegisterDialogFragment.class));
        assertEquals(1, rows(cars));
        assertEquals("粤B55555", text(row(cars, 0), R.id.tv_carid));

        clickRow(cars, 0);
        car = screen(CarInfoRegisterDialogFragment.class);
        assertEquals("C2", text(car, R.id.tv_car_type));
        // On an existing car right_but is pressed once before the plate is changed and once after,
        // to save it.
        click(car, R.id.right_but);
        setPlate(car, "粤B55556");
        click(car, R.id.right_but);
        waitForRequests();
        assertEquals("粤B55556", text(row(cars, 0), R.id.tv_carid));

        InputCarNumFragment byPlate = InputCarNumFragment.newInstance(-1);
        View input = show(byPlate);
        type(input, R.id.et_learn_brand, "粤B66666");
        click(input, R.id.btn_submit);
        waitForRequests();
        // The car added by plate appears as row 1 of the same list.
        assertEquals(2, rows(cars));
        assertEquals("粤B66666", text(row(cars, 1), R.id.tv_carid));

        clickRow(cars, 0);
        car = screen(CarInfoRegisterDialogFragment.class);
        click(car, R.id.right_but);
        click(car, R.id.btn_del);
        // Cancelling the warning keeps both cars. Confirming it deletes row 0, leaving the car
        // added by plate.
        click(screen(WarnDialogFragment.class), R.id.btn_cancle);
        assertEquals(2, rows(cars));
        click(car, R.id.btn_del);
        click(screen(WarnDialogFragment.class), R.id.btn_sure);
        waitForRequests();
        assertEquals(1, rows(cars));
        assertEquals("粤B66666", text(row(cars, 0), R.id.tv_carid));
    }
}
