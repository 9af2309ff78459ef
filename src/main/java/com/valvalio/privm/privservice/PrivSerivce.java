/*
 * Handles staff privilege refresh requests by checking request parameters, delegating to
 * ManagerPrivCache, and reporting the outcome as a one-row dataset. reloadStaffPriv works from
 * STAFF_ID alone, and updateStaffPriv adds PRIV_TYPE. updateStaffsPriv passes the STAFF_IDS value
 * as a single string together with PRIV_TYPE. X_RESULTCODE is "0" on success, and "-1" when a
 * required parameter is null or the cache call reports failure. Exceptions from ManagerPrivCache
 * are not caught.
 */
package com.valvalio.privm.privservice;

import com.valvalio.biz.service.BizService;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.privm.ManagerPrivCache;

import org.apache.log4j.Logger;

public class PrivSerivce extends BizService
{
    private static final long serialVersionUID = 1L;
    private static transient Logger log = Logger.getLogger(PrivSerivce.class);

    /**
     * Success depends only on the boolean from ManagerPrivCache.reloadStaffPriv. Unlike the
     * PrivDbService loaders, no data is returned, and size and count stay "0" on both branches.
     */
    public IDataset reloadStaffPriv(IData data) throws Exception
    {

        IDataset ret_set = new DatasetList();
        IData ret_data = new DataMap();

        String staff_id = data.getString("STAFF_ID");

        // Only a null STAFF_ID stops the call. The error row has no X_RESULTVALUE key.
        if (null == staff_id)
        {
            ret_data.put("X_RESULTINFO", "参数STAFF_ID为空");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");
            ret_data.put("X_RESULTCODE", "-1");
            ret_set.add(ret_data);
            return ret_set;
        }

        // 入口类，从数据库加载到redis库文件
        if (ManagerPrivCache.reloadStaffPriv(staff_id))
        {
            ret_data.put("X_RESULTINFO", "刷新成功");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");
            ret_data.put("X_RESULTCODE", "0");

            ret_set.add(ret_data);

            return ret_set;
        }
        else
        {
            ret_data.put("X_RESULTINFO", "刷新失败");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");
            ret_data.put("X_RESULTCODE", "-1");
            ret_set.add(ret_data);

            return ret_set;
        }
        
    }

    /**
     * Succeeds whenever ManagerPrivCache.updateStaffsPriv returns a non-null string, including an
     * empty one. That string is returned under X_RESULTCODEVALUE.
     */
    public IDataset updateStaffsPriv(IData data) throws Exception
    {
        IDataset ret_set = new DatasetList();
        IData ret_data = new DataMap();

        String staff_ids = data.getString("STAFF_IDS");
        String priv_type = data.getString("PRIV_TYPE");

        // Both parameters must be non-null. If either is missing, the cache is not touched.
        if (null == staff_ids || null == priv_type)
        {
            ret_data.put("X_RESULTINFO", "参数STAFF_ID或者PRIV_TYPE为空");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");
            ret_data.put("X_RESULTCODE", "-1");
            ret_set.add(ret_data);
            return ret_set;
        }

        // 入口类，从数据库加载到redis库文件
        String success_staff = ManagerPrivCache.updateStaffsPriv(staff_ids, priv_type);
        if (success_staff != null)
        {
            ret_data.put("X_RESULTINFO", "刷新成功");
            // Size is the character length of the returned string, stored as an int rather than a
            // string, and not a count of staff. A 9-character result gives 9, while count stays
            // "1".
            ret_data.put("X_RESULTSIZE", success_staff.length());
            ret_data.put("X_RESULTCOUNT", "1");
            ret_data.put("X_RESULTCODE", "0");
            ret_data.put("X_RESULTCODEVALUE", success_staff);

            ret_set.add(ret_data);
            return ret_set;
        }
        else
        {
            ret_data.put("X_RESULTINFO", "刷新失败");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");
            ret_data.put("X_RESULTCODE", "-1");
            ret_set.add(ret_data);

            return ret_set;
        }
    }

    /**
     * Both STAFF_ID and PRIV_TYPE must be non-null. The boolean from
     * ManagerPrivCache.updateStaffPriv alone picks the success or failure row, and neither row
     * carries a value.
     */
    public IDataset updateStaffPriv(IData data) throws Exception
    {
        IDataset ret_set = new DatasetList();
        IData ret_data = new DataMap();

        String staff_id = data.getString("STAFF_ID");
        String priv_type = data.getString("PRIV_TYPE");

        if (null == staff_id || null == priv_type)
        {
            ret_data.put("X_RESULTINFO", "参数STAFF_ID或者PRIV_TYPE为空");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");
            ret_data.put("X_RESULTCODE", "-1");
            ret_set.add(ret_data);
            return ret_set;
        }

        // 入口类，从数据库加载到redis库文件
        if (ManagerPrivCache.updateStaffPriv(staff_id, priv_type))
        {

            ret_data.put("X_RESULTINFO", "刷新成功");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");
            ret_data.put("X_RESULTCODE", "0");

            ret_set.add(ret_data);

            return ret_set;
        }
        else
        {

            ret_data.put("X_RESULTINFO", "刷新失败");
            ret_data.put("X_RESULTSIZE", "0");
            ret_data.put("X_RESULTCOUNT", "0");

            ret_data.put("X_RESULTCODE", "-1");
            ret_set.add(ret_data);

            return ret_set;
        }
    }
}
