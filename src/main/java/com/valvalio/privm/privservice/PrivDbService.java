/*
 * Exposes service operations that each read STAFF_ID from the request, pass it to one
 * PreloadRightData loader, and wrap the outcome in a one-row dataset. On success every method
 * returns X_RESULTCODE "0", puts the loaded map in X_RESULTVALUE, and sets size and count to "1".
 * When STAFF_ID is null or the loader returns null, the row has "-1", an empty value, and zero
 * size and count. The methods keep no state between calls and can be called in any order.
 * Exceptions thrown by a loader are not caught and reach the caller.
 */
package com.valvalio.privm.privservice;

import com.valvalio.biz.service.BizService;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.privm.loadcontrol.PreloadRightData;

import java.util.Map;

import org.apache.log4j.Logger;

public class PrivDbService extends BizService
{
    private static final long serialVersionUID = 1L;
    private static transient Logger log = Logger.getLogger(PrivDbService.class);
    /**
     * Runs the full reload for one staff member through PreloadRightData.realLoadStaffRightData.
     * It counts as success whenever that call returns a non-null map, even an empty one.
     */
    public IDataset realLoadStaffRightData(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // Only a null STAFF_ID is rejected, with the message "parameter STAFF_ID is empty". An
        // empty string or any other value goes on to the loader unchecked.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        
        // 入口类，从数据库加载到redis库文件
        Map<String, String> aset = PreloadRightData.realLoadStaffRightData(staff_id);
        // The loader's map object itself is stored as X_RESULTVALUE, so on success the value is a
        // Map. On every failure row it is the String "".
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // Reached only when the loader returns null. This row matches the null-STAFF_ID row except
        // for its message, so X_RESULTINFO is the only way to tell the two cases apart.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }

    /**
     * Same flow as realLoadStaffRightData, but the map comes from
     * PreloadRightData.loadStaffFuncRight.
     */
    public IDataset loadStaffFuncRight(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // A null STAFF_ID returns the error row before any loader runs, so nothing is reloaded.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        Map<String, String> aset = PreloadRightData.loadStaffFuncRight(staff_id);
        // Size and count are fixed at "1" for the single map returned, not the number of entries
        // in it. A map holding 20 rights still reports 1.
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // The load-failed row is built only after the null check on the loader's result.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }

    /**
     * Same flow as realLoadStaffRightData, but the map comes from
     * PreloadRightData.loadStaffOpRoleRight.
     */
    public IDataset loadStaffOpRoleRight(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // The key is read exactly as "STAFF_ID". Any other spelling leaves it null and gives the
        // error row.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        Map<String, String> aset = PreloadRightData.loadStaffOpRoleRight(staff_id);
        // The success test is only a null check. The contents of the returned map are not
        // inspected.
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // Failure keeps X_RESULTVALUE as "" so the key is present on every row; callers still
        // check X_RESULTCODE before treating it as a map.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }

    /**
     * Same flow as realLoadStaffRightData, but the map comes from
     * PreloadRightData.loadStaffProdRight.
     */
    public IDataset loadStaffProdRight(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // Every branch adds exactly one row to the dataset, so callers can always read the first
        // row.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        Map<String, String> aset = PreloadRightData.loadStaffProdRight(staff_id);
        // X_RESULTCODE holds the string "0", not a number, matching the "-1" strings on the
        // failure rows.
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // An exception inside loadStaffProdRight never reaches this row. It leaves the method
        // through its throws clause instead.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }

    /**
     * Same flow as realLoadStaffRightData, but the map comes from
     * PreloadRightData.loadStaffServiceRight.
     */
    public IDataset loadStaffServiceRight(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // STAFF_ID is forwarded as read, with no trimming or format check.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        Map<String, String> aset = PreloadRightData.loadStaffServiceRight(staff_id);
        // An empty map from the loader still yields code "0" and size "1".
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // Null from the loader is the only path to this load-failed row.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }

    /**
     * Same flow as realLoadStaffRightData, but the map comes from
     * PreloadRightData.loadStaffDistncRight.
     */
    public IDataset loadStaffDistncRight(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // The message and code here match those in the other methods, so callers cannot tell from
        // this row which loader was requested.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        Map<String, String> aset = PreloadRightData.loadStaffDistncRight(staff_id);
        // The returned map is passed on without copying or filtering.
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // The failure row has the same shape as the success row, so readers can use the same keys
        // for both.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }

    /**
     * Same flow as realLoadStaffRightData, but the map comes from
     * PreloadRightData.loadStaffPackageRight.
     */
    public IDataset loadStaffPackageRight(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // Rejects only a null STAFF_ID, as in the other methods of this class.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        Map<String, String> aset = PreloadRightData.loadStaffPackageRight(staff_id);
        // The loaded map becomes X_RESULTVALUE with size and count "1".
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // Load failed: code "-1", empty value, and zero size and count.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }

    /**
     * Same flow as realLoadStaffRightData, but the map comes from
     * PreloadRightData.loadStaffFieldRight.
     */
    public IDataset loadStaffFieldRight(IData data) throws Exception
    {
        IDataset retset = new DatasetList();
        IData res_data = new DataMap();
        String staff_id = data.getString("STAFF_ID");
        // The error row for a null STAFF_ID is returned before the loader is called.
        if (null == staff_id)
        {
            res_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            res_data.put("X_RESULTSIZE", "0");
            res_data.put("X_RESULTCOUNT", "0");
            res_data.put("X_RESULTCODE", "-1");
            res_data.put("X_RESULTVALUE", "");
            retset.add(res_data);
            return retset;
        }
        Map<String, String> aset = PreloadRightData.loadStaffFieldRight(staff_id);
        // Success means only that the loader's result is non-null.
        if (null != aset)
        {
            res_data.put("X_RESULTINFO", "加载成功");
            res_data.put("X_RESULTSIZE", "1");
            res_data.put("X_RESULTCOUNT", "1");
            res_data.put("X_RESULTCODE", "0");
            res_data.put("X_RESULTVALUE", aset);
            retset.add(res_data);
            return retset;
        }
        // The last failure path in the class, identical in shape to the others.
        res_data.put("X_RESULTINFO", "加载失败");
        res_data.put("X_RESULTSIZE", "0");
        res_data.put("X_RESULTCOUNT", "0");
        res_data.put("X_RESULTCODE", "-1");
        res_data.put("X_RESULTVALUE", "");
        retset.add(res_data);
        return retset;
    }
}
