/*
 * Runs on the manager's handler after a successful device write. It turns the cloud's
 * ActiveBindResult into a BindResult and posts a BindSuccessNotifier for it.
 */
package app.activate;

import com.jd.smartcloudmobilesdk.activate.BindResult;

/**
 * 绑定成功任务
 */
public class BindSuccessTask implements Runnable {
    public final ActivateWriteTask activateTask;

    public BindSuccessTask(ActivateWriteTask activateTask) {
        this.activateTask = activateTask;
    }

    @Override
    public void run() {
        // 组装绑定结果信息
        BindResult bindResult = new BindResult();
        // Status 1 marks the device as bound; the device name is set only when the cloud returned
        // bind details.
        bindResult.setBindStatus(1);
        if (activateTask.result.getBind() != null) {
            bindResult.setDeviceName(activateTask.result.getBind().getDevice_name());
        }
        bindResult.setFeedId(activateTask.result.getActivate().getFeed_id());
        bindResult.setDeviceMac(activateTask.device.getMac());

        if ((activateTask.manager.handler != null) && (activateTask.manager.callback != null)) {
            activateTask.manager.handler.post(new BindSuccessNotifier(activateTask.manager,
                    activateTask.device, bindResult));
        }
    }
}
