/*
 * Starts, inspects and cancels synchronization runs per exchange; the controller is registered
 * only under the cloud Spring profile. Each exchange maps to the first injected
 * AbstractSincronizarService whose appliesTo accepts it. A run's status is read from Redis under
 * the key that this service builds from the exchange name. A start is refused while the stored
 * status reports the run as in progress. When Redis holds no entry, a default status built for the
 * exchange takes its place.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.exception.RecordNotFoundException;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.dto.enums.StatusPublishEnum;
import br.com.ralronex.di.service.sincronizar.AbstractSincronizarService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/sincronizar")
@Profile("cloud")
@RequiredArgsConstructor
public class SincronizarResource {

    /**
     * Every AbstractSincronizarService bean in the context; list order decides which one wins when
     * several apply to the same exchange.
     */
    private final List<AbstractSincronizarService> services;
    /**
     * Read-only access to per-exchange status stored as values; this class never writes to Redis
     * itself.
     */
    private final RedisTemplate<String, StatusRepublishDTO> redisTemplate;

    @PostMapping
    public ResponseEntity<Void> sincronizar(@RequestParam ExchangesEnum exchange,
                                            @RequestParam String search) {

        // Resolves a service for the exchange once here, and again through getService below.
        StatusPublishEnum statusPublishEnum = findRedis(exchange).getStatus();

        // A running exchange cannot start again. Status is read once, and the service is then
        // started with the raw search string.
        if (statusPublishEnum.isEmExecucao())
            throw new IllegalArgumentException("A fila já está sendo executada");

        AbstractSincronizarService sincronizarService = getService(exchange);

        sincronizarService.sincronizar(search);
        return ResponseEntity.ok().build();
    }

    @GetMapping("/filas")
    public ResponseEntity<List<StatusRepublishDTO>> getFilas() {
        // Builds one status per ExchangesEnum value in declaration order. If any exchange has no
        // matching service, the whole request fails with RecordNotFoundException.
        List<StatusRepublishDTO> statusRepublishList = Arrays.stream(ExchangesEnum.values())
                .map(this::findRedis)
                .collect(Collectors.toList());

        return ResponseEntity.ok(statusRepublishList);
    }

    @GetMapping("/status")
    public ResponseEntity<StatusRepublishDTO> statusRepublish(@RequestParam ExchangesEnum exchange) {
        return ResponseEntity.ok(findRedis(exchange));
    }

    @PostMapping("/cancelar")
    public ResponseEntity<Void> cancelar(@RequestParam ExchangesEnum exchange) {
        AbstractSincronizarService sincronizarService = getService(exchange);
        StatusRepublishDTO statusRepublishDTO = findRedis(exchange);
        // The stored status, or the default one, goes to the service, which carries out the
        // cancellation itself; the reply is 204.
        sincronizarService.cancelarSincronizacao(statusRepublishDTO);
        return ResponseEntity.noContent().build();
    }

    /**
     * Public so that callers outside HTTP can read status too. The key comes from
     * createKey(exchange.getNome()). Because orElse is used, the fallback buildObject(exchange,
     * "") is built on every call, even when Redis has a value.
     */
    public StatusRepublishDTO findRedis(ExchangesEnum exchange) {
        AbstractSincronizarService sincronizarService = getService(exchange);
        return Optional.ofNullable(
                this.redisTemplate
                        .opsForValue()
                        .get(sincronizarService.createKey(exchange.getNome())))
                .orElse(StatusRepublishDTO.buildObject(exchange, ""));
    }

    /**
     * Picks the first service that applies; with none, throws RecordNotFoundException with the
     * exchange in its message.
     */
    private AbstractSincronizarService getService(ExchangesEnum exchange) {
        return this.services.stream().filter(s -> s.appliesTo(exchange))
                .findFirst()
                .orElseThrow(() -> new RecordNotFoundException(String.format("Não encontrado serviço de publicação para a fila %s", exchange)));
    }

}
