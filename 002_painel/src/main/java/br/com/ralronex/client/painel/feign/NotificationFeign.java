/*
 * Declarative HTTP client for the painel notifications endpoint. It pages and searches
 * notifications, marks them as read, counts unread ones, and publishes in-app, email, SMS and
 * multi-user email notifications. Each method maps to one request under the configured base path.
 */
package br.com.ralronex.client.painel.feign;

import br.com.ralronex.client.painel.dto.NotificationSearchDTO;
import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.lib.painel.dto.BatchEmailRequestDTO;
import br.com.ralronex.lib.painel.dto.BatchEmailResponseDTO;
import br.com.ralronex.lib.painel.dto.CountNotReaded;
import br.com.ralronex.lib.painel.dto.DataNotificationDTO;
import br.com.ralronex.lib.painel.dto.EmailNotificationDTO;
import br.com.ralronex.lib.painel.dto.NotificationDTO;
import br.com.ralronex.lib.painel.dto.SmsNotificationDTO;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        name = "notification",
        url = "${eureka-host:http://localhost:4200}/painel-api/api/notifications"
)
public interface NotificationFeign {

    /**
     * The search text is optional and is left off the query when null.
     */
    @GetMapping
    EloPage<NotificationSearchDTO> findAllBy(
            @RequestParam(name = "search", required = false) String search,
            Pageable page
    );

    /**
     * The id list has no annotation, so Feign sends it as the body of the PUT.
     */
    @PutMapping
    void markReaded(List<UUID> ids);

    @PutMapping("/mark-all-readed")
    void markAllReaded();

    @GetMapping("/count-not-readed")
    CountNotReaded countNotReaded();

    /**
     * Hits the same endpoint as the overload above; passing null for cidadao leaves the parameter
     * off, which matches the no-argument call.
     */
    @GetMapping("/count-not-readed")
    CountNotReaded countNotReaded(@RequestParam(name = "cidadao", required = false) Boolean cidadao);

    @PostMapping
    NotificationDTO publishMessage(@RequestBody DataNotificationDTO dataNotification);

    @PostMapping(value = "/email")
    EmailNotificationDTO publishEmail(@RequestBody EmailNotificationDTO emailNotification);

    @PostMapping(value = "/sms")
    SmsNotificationDTO publishSms(@RequestBody SmsNotificationDTO smsNotification);

    /**
     * Sends the whole batch of recipients in one request and returns a single batch response.
     */
    @PostMapping(value = "/email/multiplos-usuarios")
    BatchEmailResponseDTO publishEmailBatch(@RequestBody BatchEmailRequestDTO batchEmailRequest);

}
