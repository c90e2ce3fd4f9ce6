/*
 * Consumes user events from a RabbitMQ topic exchange and passes creations and updates to
 * UsuarioService, which chooses between inserting and updating. The before-process hooks,
 * ObjectMapper and transaction manager arrive through the constructor and go straight to
 * BaseConsumer.
 */
package br.com.ralronex.di.outboxdataintegration.consumer;

import br.com.ralronex.console.dto.UsuarioPayloadDTO;
import br.com.ralronex.di.service.UsuarioService;
import br.com.ralronex.outbox.consumer.BaseConsumer;
import br.com.ralronex.outbox.domain.OutboxEvent;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.transaction.PlatformTransactionManager;

@Slf4j
@RabbitListener(errorHandler = "errorHandler",
    bindings = @QueueBinding(
        value = @Queue(value = "OXY_CONSOLE_USUARIO:UNICO"),
        exchange = @Exchange(value = "OXY_CONSOLE_USUARIO", type = "topic"),
        key = "")
)
public class UsuarioConsumer extends BaseConsumer<UsuarioPayloadDTO> {
  private final UsuarioService usuarioService;

  public UsuarioConsumer(List<OutBoxBeforeProcessHook> beforeHooks,
                         ObjectMapper objectMapper, PlatformTransactionManager transactionManager,
                         UsuarioService usuarioService) {
    super(beforeHooks, objectMapper, transactionManager);
    this.usuarioService = usuarioService;
  }

  @Override
  public void process(OutboxEvent outboxEvent, UsuarioPayloadDTO payload) {
    // Only the username is logged, not the whole payload.
    log.info("Iniciando consumo do usuário {} {}", outboxEvent.getAggregateType(), payload.getUsername());
    // CREATED and UPDATED share one path; DELETED or any other action is only logged as invalid,
    // so no user is removed here.
    switch (outboxEvent.getAction()) {
      case CREATED, UPDATED -> usuarioService.createOrUpdateUsuario(payload);
      default -> log.warn("Operação {} inválida.", outboxEvent.getAction());
    }
    log.info("Finalizando consumo do usuário {} {}", outboxEvent.getAggregateType(), payload.getUsername());
  }
}
