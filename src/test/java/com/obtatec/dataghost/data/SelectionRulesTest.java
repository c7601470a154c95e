/*
 * Plain JUnit, without Robolectric, checking the selection bookkeeping of the ItemsDataModel
 * singleton. The tests cover how recorded ids map into folders, how ids with no matching item are
 * dropped, how selected sizes follow the items, how invalid kinds differ from effective ones, how
 * app sizes are measured, and how Arith rounds.
 */
package com.obtatec.dataghost.data;

import static org.junit.Assert.assertEquals;

import com.obtatec.dataghost.data.model.ItemsDataModel;
import com.obtatec.dataghost.util.Arith;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectionRulesTest {
    /**
     * This is the shared singleton, so tearDown must clear it after each test.
     */
    private final ItemsDataModel model = ItemsDataModel.getInstance();

    @After
    public void tearDown() {
        model.clearItemsDatas();
    }

    /**
     * The anonymous subclass fixes getSize, so no real file has to exist at the path.
     */
    private static IDataInfo file(String path, final long size) {
        return new FileDataInfo(DataType.IMAGE, new File(path)) {
            @Override
            public long getSize() {
                return size;
            }
        };
    }

    @Test
    public void idsGoToTheirFoldersAndSizesFollowTheSelection() {
        Map<String, List<IDataInfo>> dirs = new LinkedHashMap<String, List<IDataInfo>>();
        dirs.put("/s/DCIM", Arrays.asList(file("/s/DCIM/a.jpg", 10), file("/s/DCIM/b.jpg", 20)));
        dirs.put("/s/Pics", Arrays.asList(file("/s/Pics/c.jpg", 40)));
        model.setItemsData(DataType.IMAGE, dirs);
        // a recorded selection: ids of two folders, one id no longer on the phone
        model.updateSelectedDataMap(DataType.IMAGE, Arrays.<Object>asList("/s/DCIM/b.jpg", "/s/Pics/c.jpg", "/s/gone.jpg"));
        assertEquals(Arrays.<Object>asList("/s/DCIM/b.jpg"), model.getSelectedList("/s/DCIM", DataType.IMAGE));
        assertEquals(2, model.getSelectedCount(DataType.IMAGE));
        assertEquals(60, model.getSelectedSize(DataType.IMAGE));
        // clearing a folder keeps the other; clearing all drops the kind
        model.updateSelectedDataMap(DataType.IMAGE, "/s/DCIM", Collections.emptyList());
        assertEquals(40, model.getSelectedSize(DataType.IMAGE));
        model.updateSelectedDataMap(DataType.IMAGE, new HashMap<String, List<Object>>());
        assertEquals(Collections.emptyList(), model.getSelectedDataType());
    }

    @Test
    public void invalidKindsStaySelectedButAreNotEffective() {
        // No items are loaded for these kinds, so the count of 2 comes from the ids alone.
        model.updateSelectedDataMap(DataType.SMS, Arrays.<Object>asList(1L, 2L));
        model.updateSelectedDataMap(DataType.CONTACT, Arrays.<Object>asList(7L));
        assertEquals(2, model.getSelectedCount(DataType.SMS));
        model.setInvalidDataType(DataType.SMS);
        // The invalid kind stays in the selected list, which is ordered CONTACT before SMS even
        // though SMS was selected first.
        assertEquals(Arrays.asList(DataType.CONTACT, DataType.SMS), model.getSelectedDataType());
        assertEquals(Arrays.asList(DataType.CONTACT), DaoFactory.getSelectedData().getEffectiveSelectedDataType());
        model.clearInvalidDataTypes();
        // With the invalid mark cleared, both kinds are effective again.
        assertEquals(2, DaoFactory.getSelectedData().getEffectiveSelectedDataType().size());
    }

    @Test
    public void appsCountByTheirLargestSize() {
        AppDataInfo app = new AppDataInfo(DataType.APP, "app", "com.a", "A", "1", "/a.apk", 100);
        // The measured sizes replace the constructor's 100: the selected size is 300 and the max
        // size is 350.
        app.setMeasuredSize(300, 350);
        model.setItemsData(DataType.APP, Collections.singletonMap("app", Arrays.<IDataInfo>asList(app)));
        model.updateSelectedDataMap(DataType.APP, "app", Arrays.<Object>asList("com.a"));
        assertEquals(300, model.getSelectedSize(DataType.APP));
        assertEquals(350, model.getSelectedMaxSize(DataType.APP));
    }

    @Test
    public void totalsRoundHalfUp() {
        // The zero delta demands exact results: 0.05 rounds half up to 0.1, 1/3 gives 0.33, and
        // 0.1 + 0.2 gives exactly 0.3 rather than the binary double sum.
        assertEquals(0.1, Arith.round(0.05, 1), 0);
        assertEquals(0.33, Arith.div(1, 3, 2), 0);
        assertEquals(0.3, Arith.add(0.1, 0.2), 0);
    }
}
