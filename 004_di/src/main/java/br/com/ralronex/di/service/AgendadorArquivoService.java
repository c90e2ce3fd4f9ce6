/*
 * Saves file-generation schedules and keeps a matching job in an external scheduling service in
 * step with each save. save first rejects a duplicate schedule, then persists through the CRUD
 * base. After that it deletes the remote job when the record is inactive, or creates one when it
 * is active. Both paths identify the remote job by the same id built from the model name and
 * record UUID. All remote calls are scoped to the current tenant from TenantContextHolder.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.agendamento.client.AgendamentoFeignClient;
import br.com.ralronex.agendamento.client.dto.AgendamentoDTO;
import br.com.ralronex.agendamento.client.dto.AgendamentoJobDTO;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.AgendadorArquivo;
import br.com.ralronex.di.repository.AgendadorArquivoRepository;
import br.com.ralronex.di.utils.AmbienteUtils;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.http.HttpMethod;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
@Slf4j
public class AgendadorArquivoService extends CrudService<AgendadorArquivo, UUID> {

    /**
     * Wrapped in Optional so the bean can be built without the client; every remote call uses
     * get(), which throws NoSuchElementException if the client is absent.
     */
    private final Optional<AgendamentoFeignClient> agendamentoFeignClient;
    private final ConfigurableEnvironment configurableEnvironment;
    private final AgendadorArquivoRepository agendadorArquivoRepository;

    @Override
    public AgendadorArquivo save(AgendadorArquivo entity, Authentication authentication) {
        // Loads every schedule and filters in memory. A clash needs the same horario,
        // periodicidade and codModeloArquivo on a different id, so re-saving an existing record
        // never clashes with itself.
        List<AgendadorArquivo> existeAgendador = agendadorArquivoRepository.findAll();
        Optional<AgendadorArquivo> agendadorIgual = existeAgendador.stream().
            filter(agendador -> agendador.getHorario().equals(entity.getHorario()) &&
                agendador.getPeriodicidade().equals(entity.getPeriodicidade()) &&
                agendador.getCodModeloArquivo().equals(entity.getCodModeloArquivo()) &&
                !agendador.getId().equals(entity.getId()))
            .findFirst();

        if (agendadorIgual.isPresent()) throw new IllegalArgumentException("Já existe um agendador nessas configurações");

        // Persist before touching the scheduler, so the remote job id and the URL use the saved
        // entity's UUID.
        AgendadorArquivo saved = super.save(entity, authentication);

        // A null ativo counts as active here, because only an explicit FALSE takes the delete
        // branch.
        if (Boolean.FALSE.equals(saved.getAtivo())) {
            verificarSeExisteAgendamentoEDeletar(saved);
        } else {
            createAgendamento(saved);
        }

        return saved;
    }

    public void verificarSeExisteAgendamentoEDeletar(AgendadorArquivo entity) {
        String jobRunrEntityId = buildAgendamentoId(entity);

        log.info("Consultando se existe agendamento para o agendamento: [{}], jobRunr: [{}]",entity.getId(), jobRunrEntityId);

        // Deletion is attempted only when the lookup finds the job, so saving an already inactive
        // schedule makes no delete call.
        Optional<AgendamentoJobDTO> existeAgendamento = agendamentoFeignClient.get().find(TenantContextHolder.getCurrentTenantId(), jobRunrEntityId);

        if (existeAgendamento.isPresent()) {
            log.info("Excluindo agendamento: [{}], jobRunr: [{}]",entity.getId(), jobRunrEntityId);
            agendamentoFeignClient.get().deleteById(TenantContextHolder.getCurrentTenantId(), jobRunrEntityId);
        }
    }

    public void createAgendamento(AgendadorArquivo entity) {
        AgendamentoDTO agendamentoDTO = new AgendamentoDTO();
        agendamentoDTO.setTenant(TenantContextHolder.getCurrentTenantId());
        agendamentoDTO.setHttpMethod(HttpMethod.POST);
        // The scheduler is told to POST to the report executor's execute endpoint for this
        // schedule's id.
        agendamentoDTO.setUrl(String.format("%s/api/modelos-arquivo/execute/execute-script-agendamento/%s",
            AmbienteUtils.getCurrentURLReportExecutor(configurableEnvironment),
            entity.getId()));
        agendamentoDTO.setId(this.buildAgendamentoId(entity));

        // horario is expected as "HH:mm"; a value without ':' makes horario[1] throw
        // ArrayIndexOutOfBoundsException below.
        String[] horario = entity.getHorario().split(":");
        String mesDiaDaSemana = "* * *";
        switch (entity.getPeriodicidade()) {
            case MENSAL: mesDiaDaSemana = "1 * *"; break;
            case SEMANAL: mesDiaDaSemana = "* * 0"; break;
            default: mesDiaDaSemana = "* * *"; break;
        }

        // Builds a five-field cron as minute, hour, day-of-month, month, day-of-week. For example,
        // "08:30" gives "30 08 * * *" daily, "30 08 1 * *" for MENSAL (first of the month) and "30
        // 08 * * 0" for SEMANAL (Sundays).
        agendamentoDTO.setCron(String.format("%s %s %s", horario[1], horario[0], mesDiaDaSemana));
        log.info("Criando agendamento...");
        String response = agendamentoFeignClient.get().create(agendamentoDTO);
        log.info("Agendamento criado. Response: [{}]", response);
    }

    private String buildAgendamentoId(AgendadorArquivo agendador) {
        UUID id = agendador.getId();
        // Drops every character outside ASCII letters and digits, so "Relatório Mensal" becomes
        // "RelatrioMensal". The id is then "AgendadorArquivo-RelatrioMensal-<uuid>", and create
        // and delete must produce the identical string.
        String nomeArquivo = agendador.getNomeModeloArquivo().
            replaceAll("[^a-zA-Z0-9]","");

        return String.format("AgendadorArquivo-%s-%s", nomeArquivo, id);
    }

}
