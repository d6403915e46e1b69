/*
 * Builds display values for the first two entries of an index list, each as a formatted price, the
 * change rate passed through unchanged, and the formatted difference between price and priceLast.
 * A null result or null list gives an empty list.
 */
package com.obdenix.brokermarkclientv2.presentation.converter;

import com.obdenix.brokermarkclient.data.model.consult.ConsultIndexResult;
import com.obdenix.brokermarkclient.data.model.consult.IndexNumber;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InformationDataSHVo;

import java.util.ArrayList;
import java.util.List;

public class ConsultDataConverter {
    public static List<InformationDataSHVo> convertSZIndexData(ConsultIndexResult lists) {
        List<InformationDataSHVo> list = new ArrayList<>();
        if (lists != null && lists.indexNumberList != null) {
            for (int i = 0; i < lists.indexNumberList.size(); i++) {
                IndexNumber data = lists.indexNumberList.get(i);
                // Entries 0 and 1 are mapped in exactly the same way, and any later entry is
                // ignored, so the result holds at most two items. Example: price 3000.5 and
                // priceLast 2990.0 give a change of 10.5 before formatting.
                if (i == 0) {
                    InformationDataSHVo dataSHVo = new InformationDataSHVo("" + Tool.instance().getDecimalFormatString(data.price), data.priceChangeRate2, "" + Tool.instance().getDecimalFormatString(data.price - data.priceLast));
                    list.add(dataSHVo);
                } else if (i == 1) {
                    InformationDataSHVo dataSHVo = new InformationDataSHVo("" + Tool.instance().getDecimalFormatString(data.price), data.priceChangeRate2, "" + Tool.instance().getDecimalFormatString(data.price - data.priceLast));
                    list.add(dataSHVo);
                }
            }
        }

        return list;
    }
}
