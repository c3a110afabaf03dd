package com.dalvavio.support.common;

/**
 * Keys under which presenters hand results to their views, and the shared values the screens use.
 */
public class Constants {

    public enum REQUEST_TYPE {
        LOGIN, REGISTER, GET_CAPTCHA_BY_PHONE, GET_TOKEN_BY_CAPTCHA, RESET_PWD, UPDATE_PWD, PROFILE,
        MODIFY_PROFILE, OPINION_FEED_BACK, CREATE_APPOINTMENT, CANCEL_APPOINTMENT, COMMENT,
        COMPLETE_ORDER, ADD_WORKSUMMARY, SUBMIT_IMAGE, checkRelease
    }

    public static class DATASET_TYPE {
        public enum BEAUTICIAN_API {
            getBeauticianProfile, modifyBeauticianProfile, getSchedulerById, modifySchedulerById,
            CustomersByBeautician, AllOrdersByBeautician, FinishedOrdersByBeautician,
            OngoingOrdersByBeautician
        }

        public enum CITY_API {
            GetOnlineCity
        }

        public enum FIRM_BUSINESS_API {
            getOrderDetail
        }
    }

    public enum ORDER_TYPE {
        getOrderDetailsForCustomer
    }

    /** A customer order's status as the server reports it. */
    public enum ORDER_STATE {
        PAYED("PAYED"), DONE("DONE");

        private final String value;

        ORDER_STATE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum BONUS_TYPE {
        BONUS_BY_AVAILABLE, BONUS_BY_HISTORY
    }
}
