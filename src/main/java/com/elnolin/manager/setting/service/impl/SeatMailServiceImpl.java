/*
 * Builds one 300-pixel QR code PNG per seat. Its text holds the platform entity id, the seat code
 * and a KeyUtils signature of the two joined together. querySeatMails writes these images into a
 * zip under the data root and returns a path for fetching it. saveSeatMails puts them as base64
 * images into one HTML body and sends it to each recipient through a Hessian proxy of the cluster
 * email service. Both paths share qrCode, and encoding or I/O failures become BizException with
 * the original message.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.KeyUtils;
import com.elnolin.manager.setting.service.ISeatMailService;
import com.elnolin.protocol.cluster.server.IEmailService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.caucho.hessian.client.HessianProxyFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 座位二维码：每个座位一张 PNG，内容为 entityId、座位编码及其签名（KeyUtils，与 getSignKey 相同）。
 * 下载时打包为 files/qrcode/&lt;uuid&gt;.zip（经 .ShowPic 取回），发送时经云端邮件服务逐个收件人发出。
 */
@Service
public class SeatMailServiceImpl implements ISeatMailService {

    /**
     * Used for both width and height of every QR code.
     */
    private static final int SIZE = 300;

    @Autowired
    private SystemConfigData systemConfigData;

    private HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();

    /**
     * @return 下载路径（相对后台根目录）和文件名
     */
    @Override
    public String[] querySeatMails(String[] seatCodes, String[] seatNames) {
        // A random UUID without hyphens gives each call its own file name.
        String fileName = UUID.randomUUID().toString().replace("-", "") + ".zip";
        File file = new File(Platform.getDataRoot(), "files/qrcode/" + fileName);
        file.getParentFile().mkdirs();
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
            try {
                // seatNames must be at least as long as seatCodes. Entries are named by seat name,
                // so a repeated name makes ZipOutputStream throw ZipException, which is reported
                // as a BizException.
                for (int i = 0; i < seatCodes.length; i++) {
                    zip.putNextEntry(new ZipEntry(seatNames[i] + ".png"));
                    zip.write(qrCode(seatCodes[i]));
                    zip.closeEntry();
                }
            } finally {
                // Closing in finally writes the zip's central directory and releases the file even
                // when an entry fails.
                zip.close();
            }
        } catch (IOException e) {
            throw new BizException(e.getMessage());
        }
        // The first element is the ShowPic path relative to files, and the second is the bare file
        // name.
        return new String[] { ".ShowPic?path=qrcode/" + fileName, fileName };
    }

    @Override
    public void saveSeatMails(String[] seatCodes, String[] seatNames, String[] mailsTo) {
        StringBuilder content = new StringBuilder("<html><body>");
        for (int i = 0; i < seatCodes.length; i++) {
            content.append("<p>").append(seatNames[i]).append("</p><img src=\"data:image/png;base64,")
                    .append(Base64.getEncoder().encodeToString(qrCode(seatCodes[i]))).append("\"/>");
        }
        content.append("</body></html>");
        IEmailService emailService;
        try {
            String clusterUrl = systemConfigData.getClusterUrl();
            // Exactly one slash is placed between the cluster URL and the service path, whether or
            // not the configured URL ends with one.
            emailService = (IEmailService) hessianProxyFactory.create(IEmailService.class,
                    clusterUrl + (clusterUrl.endsWith("/") ? "" : "/") + "remote/hessian/emailService");
        } catch (Exception e) {
            throw new BizException(e.getMessage());
        }
        // Every recipient gets the same body. An exception from one send stops the remaining
        // recipients.
        for (String mailTo : mailsTo) {
            emailService.sendEmail(mailTo, content.toString());
        }
    }

    private static byte[] qrCode(String seatCode) {
        // The entity id is read from Platform on each call.
        String entityId = Platform.getEntityId();
        String text = "entityId=" + entityId + "&seatCode=" + seatCode + "&sign="
                + KeyUtils.generatorKey(entityId + seatCode);
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE),
                    "png", png);
            return png.toByteArray();
        } catch (WriterException e) {
            throw new BizException(e.getMessage());
        } catch (IOException e) {
            throw new BizException(e.getMessage());
        }
    }
}
