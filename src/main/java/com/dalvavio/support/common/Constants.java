package com.dalvavio.support.common;

/**
 * Keys under which presenters hand results to their views, and the shared values the screens use.
 */
public class Constants {

    public enum REQUEST_TYPE {
        LOGIN, REGISTER, GET_CAPTCHA_BY_PHONE, GET_TOKEN_BY_CAPTCHA, RESET_PWD, UPDATE_PWD, PROFILE,
        MODIFY_PROFILE, OPINION_FEED_BACK, CREATE_APPOINTMENT, CANCEL_APPOINTMENT, COMMENT,
        COMPLETE_ORDER, ADD_WORKSUMMARY, SUBMIT_IMAGE, checkRelease,
        refundOrder, cancelById,
        VERIFYUSERBYWEIXIN, VERIFYUSERBYQQ, VERIFYUSERBYWEIBO, REGISTERUSERBYWEIXIN, REGISTERUSERBYQQ,
        REGISTERUSERBYWEIBO, CHANGE_PHONE
    }

    public static class DATASET_TYPE {
        public enum BEAUTICIAN_API {
            getBeauticianProfile, modifyBeauticianProfile, getSchedulerById, modifySchedulerById,
            CustomersByBeautician, AllOrdersByBeautician, FinishedOrdersByBeautician,
            OngoingOrdersByBeautician,
            tipBeautician
        }

        public enum CITY_API {
            GetOnlineCity
        }

        public enum SHOPKEEPER_API {
            GetShopkeeperProfile
        }

        public enum CUSTOMER_API {
            getCustomerProfile, UploadCustomerHeadImg, getBonusAndCardByRedeemCode,
            refundMeiningjiaCard,
            rechargeMeiningjiaCard
        }

        public enum SHOP_API {
            getShopComments, GetShopDetailsForCustomer,
            getShopFacets,
            GetShopDetails
        }

        public enum FIRM_BUSINESS_API {
            getOrderDetail
        }
    }

    public enum Item_Api {
        getItemDetailsForCustomer, getItemSteps, getItemProducts,
        itemRecommendGet, getItemFacets,
        getItemPackageByItem, getItemPackageById, getItemCourseById, getOrderItemByItems
    }

    public enum BONUS_TYPE {
        BONUS_BY_AVAILABLE, BONUS_BY_HISTORY
    }

    /** The customer service hotline the service pages call. */
    public static final String SERVICE_PHONE = "4008123456";

    /** How an appointment is paid; value() is the code the server keeps (as in PaymentType). */
    public enum PAY_METHOD {
        NONE(0, "未选择支付方式"), OFFLINE(1, "线下支付"), WECHAT(4, "微信支付"), ALIPAY(5, "支付宝支付");

        private final int value;
        private final String name;

        PAY_METHOD(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        /** The name of the method with this code; an unknown code reads as NONE's. */
        public static String getPayMethodName(int value) {
            for (PAY_METHOD method : values()) {
                if (method.value == value) {
                    return method.name;
                }
            }
            return NONE.name;
        }
    }

    /** The states of an order or appointment as the server writes them. */
    public enum PAY_RESULT {
        PAYED, PAY_FAILED, PAY_TIMEOUT, CANCELLED, CLOSED, COMPLETED, WAIT_FOR_PAY;

        public String value() {
            return name();
        }
    }

    public enum SERVICEITEMS_TYPE {
        ITEMS_BY_RECOMMENDED, ITEMS_BY_CATEGORY, ITEMS_BY_SERIES, ITEMS_BY_BEAUTICIAN, ITEMS_BY_CUSTOMER,
        ITEMS_BY_SHOP
    }

    public enum BEAUTICIAN_TYPE {
        BEAUTICIAN_BY_CUSTOMER, BEAUTICIAN_BY_LOCATION,
        getBeauticianDetailsForCustomer, getBeauticianFacets
    }

    public enum ORDER_TYPE {
        ORDER_BY_CUSTOMER, getOrderDetailsForCustomer,
        createCartOrder,
        createAppointment, createMultiItemAppointment, createDeviceAppointment, createAppointmentWithCard,
        createDeviceAppointmentWithCard
    }

    public enum COMMENTS_TYPE {
        ITEMS_BY_COMMENT
    }

    public enum APPOINTMENT_TYPE {
        APPOINTMENT_BY_CUSTOMER
    }
    /** Order states as the server sends them: the constant's own name. */
    public enum ORDER_STATE {
        PAYED, NEED_REFUND, SERVICE_COMPLETED, WAIT_FOR_PAY, CANCELLED, DONE, CLOSED;

        public String getValue() {
            return name();
        }
    }
}
