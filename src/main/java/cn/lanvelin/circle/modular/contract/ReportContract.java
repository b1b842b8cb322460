package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;

/**
 * Pairs the view and presenter interfaces used to submit a report on an item identified by its id
 * and type.
 */
public class ReportContract {

    public interface ReportView extends BaseView {
        void showRegisterError(String des);

        void showSmsError(String des);

        void showRegisterSuccess();

        void showSmsSent();
    }

    public interface ReportPresenter extends Presenter<ReportView>  {

        void sendSmsCode(String infoId, String infoType);

        void register(String infoId, String infoType, String reportName, String reportCompany, String department,String reason);

    }

}
