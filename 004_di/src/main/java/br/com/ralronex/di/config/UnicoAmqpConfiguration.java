/*
 * Declares the AMQP wiring for the outbox data integration in two nested configurations, each
 * switched on when its own property equals "true". The producer side declares twenty-two fanout
 * exchanges, a plain one and a LOTE-suffixed one for each of eleven names. The consumer side
 * builds the entity and user consumers from the shared before-process hooks, ObjectMapper and
 * transaction manager, plus their own repositories or service. The two properties are independent,
 * so an instance may publish, consume, do both or do neither.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.di.outboxdataintegration.consumer.EntidadeConsumer;
import br.com.ralronex.di.outboxdataintegration.consumer.UsuarioConsumer;
import br.com.ralronex.di.repository.Ceps;
import br.com.ralronex.di.repository.Entidades;
import br.com.ralronex.di.service.UsuarioService;
import br.com.ralronex.outbox.hook.OutBoxBeforeProcessHook;
import br.com.ralronex.outbox.publisher.Publisher;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.amqp.core.FanoutExchange;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@AllArgsConstructor
public class UnicoAmqpConfiguration {

    @Configuration
    @ConditionalOnProperty(name = "ralronex.outbox-data-integration.producer.enabled", havingValue = "true")
    public static class AMQPProducer {
        /**
         * The single-argument FanoutExchange constructor makes a durable exchange that is not
         * auto-deleted. The exchange name is what bindings refer to, so renaming one leaves queues
         * bound under the old name without messages.
         */
        @Bean
        public FanoutExchange exchangePessoa() {
            return new FanoutExchange("UNICO:PESSOA");
        }

        /**
         * Every name has a second exchange that adds LOTE to the first; the same plain-and-LOTE
         * pattern repeats for each pair below.
         */
        @Bean
        public FanoutExchange exchangePessoaLote() {
            return new FanoutExchange("UNICO:PESSOALOTE");
        }

        @Bean
        public FanoutExchange exchangeBairro() {
            return new FanoutExchange("UNICO:BAIRRO");
        }

        @Bean
        public FanoutExchange exchangeBairroLote() {
            return new FanoutExchange("UNICO:BAIRROLOTE");
        }

        @Bean
        public FanoutExchange exchangeCidade() {
            return new FanoutExchange("UNICO:CIDADE");
        }

        @Bean
        public FanoutExchange exchangeCidadeLote() {
            return new FanoutExchange("UNICO:CIDADELOTE");
        }

        @Bean
        public FanoutExchange exchangeUf() {
            return new FanoutExchange("UNICO:UF");
        }

        @Bean
        public FanoutExchange exchangeUfLote() {
            return new FanoutExchange("UNICO:UFLOTE");
        }

        @Bean
        public FanoutExchange exchangeTipoLogradouro() {
            return new FanoutExchange("UNICO:TIPOLOGRADOURO");
        }

        @Bean
        public FanoutExchange exchangeTipoLogradouroLote() {
            return new FanoutExchange("UNICO:TIPOLOGRADOUROLOTE");
        }

        @Bean
        public FanoutExchange exchangeLogradouro() {
            return new FanoutExchange("UNICO:LOGRADOURO");
        }

        @Bean
        public FanoutExchange exchangeLogradouroLote() {
            return new FanoutExchange("UNICO:LOGRADOUROLOTE");
        }

        @Bean
        public FanoutExchange exchangePais() {
            return new FanoutExchange("UNICO:PAIS");
        }

        @Bean
        public FanoutExchange exchangePaisLote() {
            return new FanoutExchange("UNICO:PAISLOTE");
        }

        @Bean
        public FanoutExchange exchangeAgencia() {
            return new FanoutExchange("UNICO:AGENCIA");
        }

        @Bean
        public FanoutExchange exchangeAgenciaLote() {
            return new FanoutExchange("UNICO:AGENCIALOTE");
        }

        @Bean
        public FanoutExchange exchangeBanco() {
            return new FanoutExchange("UNICO:BANCO");
        }

        @Bean
        public FanoutExchange exchangeBancoLote() {
            return new FanoutExchange("UNICO:BANCOLOTE");
        }

        @Bean
        public FanoutExchange exchangeLeiAto() {
            return new FanoutExchange("UNICO:LEIATO");
        }

        @Bean
        public FanoutExchange exchangeLeiAtoLote() {
            return new FanoutExchange("UNICO:LEIATOLOTE");
        }

        /**
         * The entity pair is declared alongside the address, bank and law exchanges under the same
         * producer property, so none of them exists unless that property is "true".
         */
        @Bean
        public FanoutExchange exchangeEntidade() {
            return new FanoutExchange("UNICO:ENTIDADE");
        }

        @Bean
        public FanoutExchange exchangeEntidadeLote() {
            return new FanoutExchange("UNICO:ENTIDADELOTE");
        }
    }

    @Configuration
    @ConditionalOnProperty(name = "ralronex.outbox-data-integration.consumer.enabled", havingValue = "true")
    public static class AMQPConsumer {
        /**
         * Spring supplies every OutBoxBeforeProcessHook bean as the list. The bean is named
         * clienteConsumer rather than after its type, so any lookup by name must use
         * clienteConsumer.
         */
        @Bean
        public EntidadeConsumer clienteConsumer(List<OutBoxBeforeProcessHook> beforeHooks, ObjectMapper objectMapper, PlatformTransactionManager transactionManager, Entidades entidades, Ceps ceps, Publisher publisher) {
            return new EntidadeConsumer(beforeHooks, objectMapper, transactionManager, entidades, ceps, publisher);
        }

        /**
         * Takes the same hook list, mapper and transaction manager as the entity consumer, but
         * receives UsuarioService in place of the repositories and publisher.
         */
        @Bean
        public UsuarioConsumer usuarioConsumer(List<OutBoxBeforeProcessHook> beforeHooks, ObjectMapper objectMapper, PlatformTransactionManager transactionManager, UsuarioService usuarioService) {
            return new UsuarioConsumer(beforeHooks, objectMapper, transactionManager, usuarioService);
        }
    }

}
