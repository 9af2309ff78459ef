/*
 * Fetches one staff member's privilege maps by calling remote services through ServiceFactory
 * rather than reading Redis. Each method follows one path: it puts the staff id under STAFF_ID in
 * a fresh DataInput, calls one named service and reads the first row of the reply. An X_RESULTCODE
 * of "0" counts as success and returns the X_RESULTVALUE entry as a map; any other code gives
 * null. Exceptions are logged with their stack trace and rethrown, so callers get both the log
 * entry and the exception. No state is kept between calls.
 */
package com.valvalio.privm.loaddata;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataInput;
import com.valvalio.common.data.IDataOutput;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.service.client.ServiceFactory;

import java.util.Map;

import org.apache.log4j.Logger;

public class DynamicLoadPriv
{
    
    private static transient Logger log = Logger.getLogger(DynamicLoadPriv.class);
    
    /**
     * 动态加载员工的资费权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    
    public static Map<String, String> DynamicLoadDistincPriv(String staff_id) throws Exception
    {
        // Wraps the whole exchange, so a failure while building the input, calling the service or
        // reading the reply is logged here before it propagates.
        try
        {
            IDataInput input = new DataInput();
            // STAFF_ID is the only field sent to the service.
            input.getData().put("STAFF_ID", staff_id);
            // The service id is a fixed string, and each method in this class differs only in this
            // id and its local variable names.
            IDataOutput output = ServiceFactory.call("PRIV_loadStaffDistncRight_service", input);
            IDataset outdata = output.getData();
            // Only the first row of the reply is read, and any further rows are ignored.
            IData result = outdata.getData(0);
            // The test compares text with equals, so success depends on the service returning
            // exactly the string "0"; a numeric 0 or " 0" would not match.
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                // The cast is unchecked because generics are erased. A Map whose entries are not
                // strings passes here and fails only when the caller reads an entry, while a value
                // that is not a Map throws ClassCastException on this line.
                @SuppressWarnings("unchecked")
                Map<String, String> result_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return result_set;
            }
        }
        catch (Exception e)
        {
            
            // Rethrowing the same exception keeps its type and stack trace for the caller, and
            // this log line is written in addition to anything the caller logs.
            log.error(e.getMessage(), e);
            throw e;
        }
        
    }
    
    /**
     * 动态加载员工的FUNC权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    public static Map<String, String> DynamicLoadFuncPriv(String staff_id) throws Exception
    {
        try
        {
            // A new DataInput per call, so nothing carries over from one request to the next.
            IDataInput input = new DataInput();
            input.getData().put("STAFF_ID", staff_id);
            // Asks the func-rights service, and the reply is read in the same way as in the other
            // methods.
            IDataOutput output = ServiceFactory.call("PRIV_loadStaffFuncRight_service", input);
            IDataset outdata = output.getData();
            IData result = outdata.getData(0);
            // null here means the service answered but reported failure, which callers can tell
            // apart from a failed call because that throws instead.
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                @SuppressWarnings("unchecked")
                Map<String, String> func_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return func_set;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            throw e;
        }
        
    }
    
    /**
     * 动态加载OP_ROLE 权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    
    public static Map<String, String> DynamicLoadOpRolePriv(String staff_id) throws Exception
    {
        try
        {
            IDataInput input = new DataInput();
            input.getData().put("STAFF_ID", staff_id);
            // Asks the OP role service, with the same request and reply shape as the other
            // methods.
            IDataOutput output = ServiceFactory.call("PRIV_loadStaffOpRoleRight_service", input);
            IDataset outdata = output.getData();
            IData result = outdata.getData(0);
            // Any code other than "0" gives null, with no log entry; only exceptions are logged.
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                @SuppressWarnings("unchecked")
                Map<String, String> result_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return result_set;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            throw e;
        }
        
    }
    
    /**
     * 通过服务加载员工的全部权限，返回菜单权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    
    public static Map<String, String> DynamicLoadAllStaffPriv(String staff_id) throws Exception
    {
        try
        {
            IDataInput input = new DataInput();
            input.getData().put("STAFF_ID", staff_id);
            // One service call stands for loading every kind of right for the staff. A single
            // non-zero X_RESULTCODE turns the whole answer into null, with no partial map
            // returned.
            IDataOutput output = ServiceFactory.call("PRIV_realLoadStaffRightData_service", input);
            IDataset outdata = output.getData();
            IData result = outdata.getData(0);
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                @SuppressWarnings("unchecked")
                Map<String, String> result_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return result_set;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            throw e;
        }
        
    }
    
    /**
     * 动态加载PROD 权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    
    public static Map<String, String> DynamicLoadProdPriv(String staff_id) throws Exception
    {
        try
        {
            IDataInput input = new DataInput();
            input.getData().put("STAFF_ID", staff_id);
            // Asks the product-rights service, with the same request and reply handling as above.
            IDataOutput output = ServiceFactory.call("PRIV_loadStaffProdRight_service", input);
            IDataset outdata = output.getData();
            IData result = outdata.getData(0);
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                @SuppressWarnings("unchecked")
                Map<String, String> result_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return result_set;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            throw e;
        }
    }
    
    /**
     * 动态加载服务权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    public static Map<String, String> DynamicLoadServicePriv(String staff_id) throws Exception
    {
        try
        {
            IDataInput input = new DataInput();
            input.getData().put("STAFF_ID", staff_id);
            // Asks the service-rights service, with the same request and reply handling as above.
            IDataOutput output = ServiceFactory.call("PRIV_loadStaffServiceRight_service", input);
            IDataset outdata = output.getData();
            IData result = outdata.getData(0);
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                @SuppressWarnings("unchecked")
                Map<String, String> result_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return result_set;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            throw e;
        }
    }
    
    /**
     * 动态加载PACKAGE权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    
    public static Map<String, String> DynamicLoadPackagePriv(String staff_id) throws Exception
    {
        try
        {
            IDataInput input = new DataInput();
            input.getData().put("STAFF_ID", staff_id);
            // Asks the package-rights service, with the same request and reply handling as above.
            IDataOutput output = ServiceFactory.call("PRIV_loadStaffPackageRight_service", input);
            IDataset outdata = output.getData();
            IData result = outdata.getData(0);
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                @SuppressWarnings("unchecked")
                Map<String, String> result_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return result_set;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            throw e;
        }
    }
    
    /**
     * 动态加载field 权限
     * 
     * @param staff_id
     * @return
     * @throws Exception
     */
    
    public static Map<String, String> DynamicLoadFieldPriv(String staff_id) throws Exception
    {
        try
        {
            IDataInput input = new DataInput();
            input.getData().put("STAFF_ID", staff_id);
            // Asks the field-rights service. The cast below assumes a Map<String, String> even
            // though field levels are numbers, so the service must send them as strings.
            IDataOutput output = ServiceFactory.call("PRIV_loadStaffFieldRight_service", input);
            IDataset outdata = output.getData();
            IData result = outdata.getData(0);
            if (!result.get("X_RESULTCODE").equals("0"))
                return null;
            else
            {
                @SuppressWarnings("unchecked")
                Map<String, String> result_set = (Map<String, String>) result.get("X_RESULTVALUE");
                return result_set;
            }
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            throw e;
        }
    }
    
}
