/*
 * Acts as a Guava event-bus subscriber and forwards each JobEvent it receives to the broker
 * destination /jobinfo-updates, through the template qualified as brokerMessagingTemplate, so
 * subscribers of that destination receive job updates.
 */
package br.com.ralronex.di.resource.batch;

import br.com.ralronex.di.event.JobEvent;

import com.google.common.eventbus.Subscribe;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.core.MessageSendingOperations;
import org.springframework.stereotype.Controller;

@Controller
public class WebSocketController {

    @Autowired
    @Qualifier("brokerMessagingTemplate")
    private MessageSendingOperations<String> messagingTemplate;

    @Subscribe
    public void onJobProgressEvent( JobEvent jobEvent) {
        messagingTemplate.convertAndSend("/jobinfo-updates", jobEvent);
    }
}
