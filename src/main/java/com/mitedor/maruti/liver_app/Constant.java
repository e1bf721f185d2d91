package com.mitedor.maruti.liver_app;

// Constant File
public class Constant {

    // Base of every link below: the system property catalogue.api, or the given server
    private static final String BASE = System.getProperty("catalogue.api", "https://api.catalogue.example/");

    // Given json data link for login web service
   public static  String POST_LOGIN_DATA = BASE + "web_services/login.php";
    // Given json data link for distributor side login web service
    public static  String POST_DLOGIN_DATA = BASE + "web_services/dlogin.php";
    // Given json data link for salesman side register web service
   public static  String POST_REGISTER_DATA = BASE + "web_services/reg.php";
    // Given json data link for registration distributor web service
    public static  String POST_DIST_REGISTER_DATA = BASE + "web_services/d_reg.php";
    // Given json data link for catalogue web service
    public static  String POST_CATALOGUE_DATA = BASE + "web_services/cat.php";
    // Given json data link for distributor list
    public static  String POST_DISTRIBUTOR_DATA = BASE + "web_services/distributor_list.php";
    // Given json data link for dsr
    public static  String POST_DSR_DATA = BASE + "web_services/dsr.php";
   // Given json data link for dsr details
    public static  String POST_DSR_DETAILS_DATA = BASE + "web_services/dsr_details.php";
    // Given json data link for cat pic data
   public static  String POST_PIC_DATA = BASE;

    // Given update data link for retailer info after selecting shop name

    public static  String POST_retailer_info_DATA = BASE + "web_services/Salesman/order_salesman.php";

    // Given update data link for product entry web service

    public static  String POST_order_DATA = BASE + "web_services/Salesman/order_salesman2.php";

    // Given update data link for preview order web service

    public static  String POST_preview_DATA = BASE + "web_services/Salesman/order_priview_salesman.php";

    // Give update data link for updating salesman order state web service

    public static  String POST_UPDATE_STATE_SALESMAN_ORDER_DATA = BASE + "web_services/Salesman/updatestate_salesman_order.php";


    // Give update data link for single order detail web service
    public static  String POST_REQUEST_ORDER_DATA = BASE + "web_services/Salesman/order_single_detail_salesman.php";

    // Give update data link for update order web service
     public static  String POST_update_order_DATA = BASE + "web_services/Salesman/order_update_salesman.php";


   // Give update data link for view order web service

    public static  String POST_VIEW_DATA = BASE + "web_services/Salesman/view_order.php";

    // Give update data link for remove product web service
    public static  String POST_REMOVE_DATA = BASE + "web_services/Salesman/remove_order_salesman.php";

    // Given update data link for logout web service

    public static  String POST_LOGOUT_DATA = BASE + "web_services/Salesman/logout.php";

    // Given update data link for salesman check login web service

    public static  String POST_CHECK_LOGIN_DATA = BASE + "web_services/Salesman/check_login.php";

    // Given update data link for distributor order web service

    public static  String POST_d_order_DATA = BASE + "web_services/Distributor/order_distributor.php";

    // Given update data link for preview order web service

    public static  String POST_d_preview_DATA = BASE + "web_services/Distributor/order_priview_distributor.php";

    // Given update data link for update product by entering quantity web service

    public static  String POST_update_d_order_DATA = BASE + "web_services/Distributor/order_update_distributor.php";

    // Give update data link for updating distributor order state web service

    public static  String POST_UPDATE_STATE_DISTRIBUTOR_ORDER_DATA = BASE + "web_services/Distributor/update_state.php";


    // Give update data link for remove product web service


    public static  String POST_REMOVE_D_DATA = BASE + "web_services/Distributor/remove_order_distributor.php";


    // Give update data link for accept order web service

    public static  String POST_UPDATE_ORDER_DATA = BASE + "web_services/Distributor/accept_salesman_order.php";

    // Give update data link for decline order web service

    public static  String POST_UPDATE_STATUS_DATA = BASE + "web_services/Distributor/decline_salesman_order.php";

    // Give update data link for updating salesman state web service

    public static  String POST_UPDATE_STATUS_SALESMAN_DATA = BASE + "web_services/Distributor/update_salesman_state.php";


    // Give update data link for discount order web service

    public static  String POST_DISCOUNT_DATA = BASE + "web_services/Distributor/discount_salesman_order.php";

    // Given update data link for logout web service

    public static  String POST_D_LOGOUT_DATA = BASE + "web_services/Distributor/d_logout.php";


    // Given update data link for distributor check login web service

     public static  String POST_CHECK_DLOGIN_DATA = BASE + "web_services/Distributor/check_dlogin.php";

    // Given update data link for order from salesman request web service

    public static  String POST_ORDER_S_DATA = BASE + "web_services/Distributor/distributor_salesman_order.php";


    // Given update data link for order preview purchase order web service

    public static  String POST_PURCHASE_ORDER_DATA = BASE + "web_services/Distributor/distributor_purchase_order.php";


}
