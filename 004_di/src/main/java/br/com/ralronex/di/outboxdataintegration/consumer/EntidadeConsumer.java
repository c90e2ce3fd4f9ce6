/*
 * Consumes entity events from a RabbitMQ topic exchange and mirrors them into the local Entidade
 * table. process receives each event with its payload and dispatches on the action. Creation
 * builds a new row; update and deletion first find the row by the console's ID, and deletion only
 * marks it inactive. Every path that writes saves and flushes, then publishes the entity's event
 * through the Publisher.
 */
package br.com.ralronex.di.outboxdataintegration.consumer;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.repository.Ceps;
import br.com.ralronex.di.repository.Entidades;
import br.com.ralronex.outbox.consumer.BaseConsumer;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.domain.OutboxEvent;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;
import br.com.ralronex.outbox.publisher.Publisher;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.amqp.rabbit.annotation.Exchange;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.QueueBinding;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.transaction.PlatformTransactionManager;

@Slf4j
@RabbitListener(errorHandler = "errorHandler", bindings = @QueueBinding(
    value = @Queue(value = "OXY_CONSOLE_ENTIDADE_QUEUE_UNICO"),
    exchange = @Exchange(value = "OXY_CONSOLE_ENTIDADE", type = "topic"), key = ""))
public class EntidadeConsumer extends BaseConsumer<EntidadePayload> {

  private final Entidades entidades;
  private final Ceps ceps;
  private final Publisher publisher;

  public EntidadeConsumer(List<OutBoxBeforeProcessHook> beforeHooks,
                          ObjectMapper objectMapper, PlatformTransactionManager transactionManager,
                          Entidades entidades, Ceps ceps, Publisher publisher) {
    super(beforeHooks, objectMapper, transactionManager);
    this.entidades = entidades;
    this.ceps = ceps;
    this.publisher = publisher;
  }

  @Override
  public void process(OutboxEvent outboxEvent, EntidadePayload payload) {
    log.info("Iniciando consumo da entidade {} {}", outboxEvent.getAggregateType(), payload);
    // Any action other than the three handled is only logged; nothing is written or published.
    switch (outboxEvent.getAction()) {
      case DELETED -> deleteEntidade(outboxEvent, payload);
      case UPDATED -> updateEntidade(outboxEvent, payload);
      case CREATED -> createEntidade(outboxEvent, payload);
      default -> log.warn("Ação não reconhecida: {}", outboxEvent.getAction());
    }
    log.info("Finalizando consumo da entidade {} {}", outboxEvent.getAggregateType(), payload);
  }


  private void createEntidade(OutboxEvent outboxEvent, EntidadePayload payload) {
    var entity = new Entidade();
    setEntidadeProperties(entity, payload);
    // Flushed before publishing, so the event is built from the state just written.
    entidades.saveAndFlush(entity);
    publisher.publish(outboxEvent.getAction(), entity.convertToEvent());
  }

  private void updateEntidade(OutboxEvent outboxEvent, EntidadePayload payload) {
      // Looks the row up by the console's ID, then reloads it by local ID; an unknown console ID
      // throws IllegalArgumentException before anything is saved or published.
      var entity = entidades.findByEntidadeConsole(payload.getId()).flatMap(entidade -> entidades.findById(entidade.getId()))
        .orElseThrow(() -> new IllegalArgumentException(String.format("Entidade com id %s não encontrada", payload.getId())));
    setEntidadeProperties(entity, payload);
    entidades.saveAndFlush(entity);
    publisher.publish(outboxEvent.getAction(), entity.convertToEvent());
  }

  private void deleteEntidade(OutboxEvent outboxEvent, EntidadePayload payload) {
    var byEntidadeConsole = entidades.findByEntidadeConsole(payload.getId()).flatMap(entidade -> entidades.findById(entidade.getId()));
    // An unknown console ID is skipped silently here, unlike updates, which throw.
    if (byEntidadeConsole.isPresent()) {
      var entidade = byEntidadeConsole.get();
      // The event is built after ativo is cleared, and it is published as UPDATED rather than
      // DELETED.
      entidade.setAtivo(Boolean.FALSE);
      entidades.saveAndFlush(entidade);
      var event = entidade.convertToEvent();

      publisher.publish(OutboxActions.UPDATED, event);
      log.debug("Entidade {} {} deletada", outboxEvent.getAggregateType(), payload);
    }
  }

  // Null payload fields leave the current values in place, except ativo, which is always
  // overwritten, even with null.
  private void setEntidadeProperties(Entidade entity, EntidadePayload payload) {
    Optional.ofNullable(payload.getNome()).ifPresent(entity::setNome);
    Optional.ofNullable(payload.getCnpj()).ifPresent(entity::setCnpj);
    entity.setAtivo(payload.getAtivo());
    Optional.ofNullable(payload.getEndereco()).ifPresent(enderecoDTO -> {
      Optional.ofNullable(enderecoDTO.getComplemento()).ifPresent(entity::setComplemento);
      Optional.ofNullable(enderecoDTO.getNumero()).ifPresent(entity::setNumero);
      Optional.ofNullable(enderecoDTO.getCep()).ifPresent(entity::setCep);
    });
    // The city comes from the entity's cep after the merge, so an update without an address still
    // looks up the stored cep; a cep not found in Ceps leaves cidade unchanged.
    Optional.ofNullable(entity.getCep())
        .flatMap(ceps::findByCodigo)
        .ifPresent(cep -> entity.setCidade(cep.getCidade()));
    // Storing the console ID is what lets later updates and deletes find this row.
    Optional.ofNullable(payload.getId()).ifPresent(entity::setEntidadeConsole);
  }

}
