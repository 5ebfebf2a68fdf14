/*
 * Holds one plan-list response typed to PlantClass entries, in a public field the constructor
 * sets.
 */
package app.event;

import com.teltebex.lili.bean.data.PlantClass;
import com.teltebex.lili.bean.response.NewPlanListResponse;

public class PlanListHolder {
    public NewPlanListResponse<PlantClass> response;

    public PlanListHolder(NewPlanListResponse<PlantClass> response) {
        this.response = response;
    }
}
