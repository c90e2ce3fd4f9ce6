/*
 * Finds person records that share a CPF/CNPJ, and merges them into one active record. A merge
 * reloads the chosen records, marks one active and the others inactive, and copies their role
 * flags onto the active one. It stores the result as a PessoaDisableDuplicate, which also drives
 * the join step in PessoasDuplicadasService outside the cloud profile. remove and revert undo a
 * merge. revert replays the stored join log before it reactivates the records.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.utils.CpfCnpjUtils;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.PessoaDisableDuplicate;
import br.com.ralronex.di.domain.dto.PessoaDto;
import br.com.ralronex.di.repository.PessoaDisableDuplicates;
import br.com.ralronex.di.repository.Pessoas;
import br.com.ralronex.di.unificacao.PessoaJoinLogger;
import br.com.ralronex.di.unificacao.PessoasDuplicadasService;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.EntityManager;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.env.Environment;
import org.springframework.core.env.Profiles;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@AllArgsConstructor
@Service
public class PessoaDuplicatesService {

    private final Pessoas pessoas;
    private final PessoaService pessoaService;
    private final PessoaDisableDuplicates pessoaDisableDuplicates;
    private final PessoasDuplicadasService pessoasDuplicadasService;
    private final Environment environment;
    private final EntityManager em;

    /**
     * A duplicate group is filled by calling this once per matching Pessoa: every id is added, but
     * the name is set only while still blank, so the first Pessoa with a name supplies it.
     */
    public void addIdAndNome(PessoaDto pessoaDto, Pessoa pessoa) {
        pessoaDto.addId(pessoa.getId());
        if (StringUtils.isBlank(pessoaDto.getNome())) {
            pessoaDto.setNome(pessoa.getNome());
        }
    }

    /**
     * Drops groups whose CPF/CNPJ fails CpfCnpjUtils validation.
     */
    public List<PessoaDto> getDuplicatesValidsFilter(List<PessoaDto> pessoasDuplicates) {
        return pessoasDuplicates.stream().filter(p -> CpfCnpjUtils.isValidCpfCnpj(p.getCnpjCpf())).collect(Collectors.toList());
    }

    public Page<PessoaDto> findDuplicates(Pageable pageable) {
        Page<Object> pageDuplicates = pessoas.findDuplicates(pageable);
        return internalFindDuplicates(pageable, pageDuplicates);
    }

    public Page<PessoaDto> findDuplicatesCnpjCpf(Pageable pageable, String cnpjCpf) {
        Page<Object> pageDuplicates = pessoas.findDuplicatesByCnpjCpfLike(pageable, cnpjCpf);
        return internalFindDuplicates(pageable, pageDuplicates);
    }

    public Page<Pessoa> findExistsCnpjCpf(Pageable pageable, String cnpjCpf) {
        return pessoas.findByCnpjCpfAndInativo(pageable, cnpjCpf, Boolean.FALSE);
    }

    /**
     * The returned page keeps the total count of the unfiltered query, so that count includes
     * groups dropped by the validity filter.
     */
    private Page<PessoaDto> internalFindDuplicates(Pageable pageable, Page<Object> pageDuplicates) {
        List<PessoaDto> pessoasDuplicates = PessoaDto.sanitize(pageDuplicates);
        List<PessoaDto> pessoasDuplicatesValids = getDuplicatesValidsFilter(pessoasDuplicates);
        pessoasDuplicatesValids.forEach(pessoaDto -> {
            // Runs one query per valid group to collect the ids and the name of its members.
            List<Pessoa> listPessoa = pessoas.findByTipoPessoaAndCnpjCpf(pessoaDto.getTipoPessoa(), pessoaDto.getCnpjCpf());
            listPessoa.forEach(p -> addIdAndNome(pessoaDto, p));
        });

        return new PageImpl<>(pessoasDuplicatesValids, pageable, pageDuplicates.getTotalElements());
    }

    /**
     * Persons are reloaded by id, so only the ids of the incoming object are used. The enabled
     * person is made active and saved first; then each disabled person is set inactive, its role
     * flags are OR-ed onto the enabled one, and it is saved. The record gets the current time and,
     * when an authentication exists, the user name.
     */
    @Transactional
    public PessoaDisableDuplicate savePessoaDisableDuplicate(PessoaDisableDuplicate pessoaDisableDuplicate) {
        PessoaDisableDuplicate pessoaDisableDuplicateToSave = new PessoaDisableDuplicate();
        pessoaDisableDuplicateToSave.setPessoaEnable(pessoaService.findOne(pessoaDisableDuplicate.getPessoaEnable().getId()));
        pessoaDisableDuplicate.getPessoaDisables().forEach(p -> pessoaDisableDuplicateToSave.getPessoaDisables().add(pessoaService.findOne(p.getId())));
        pessoaDisableDuplicateToSave.getPessoaEnable().setInativo(false);
        pessoaService.saveSkippingValidation(pessoaDisableDuplicateToSave.getPessoaEnable(), null);
        pessoaDisableDuplicateToSave.getPessoaDisables().forEach(p -> disableAndAttrModulo(p, pessoaDisableDuplicateToSave.getPessoaEnable()));
        pessoaDisableDuplicateToSave.getPessoaDisables().forEach(p -> pessoaService.saveSkippingValidation(p, null));
        pessoaDisableDuplicateToSave.setData(LocalDateTime.now());
        Authentication user = pessoaService.getAuthentication();
        if (Objects.nonNull(user))
            pessoaDisableDuplicateToSave.setUserName(user.getName());
        PessoaDisableDuplicate saved = pessoaDisableDuplicates.save(pessoaDisableDuplicateToSave);
        // The join step runs only when the cloud profile is not active.
        if (!environment.acceptsProfiles(Profiles.of("cloud"))) {
            pessoasDuplicadasService.unificarWithDisableDuplicate(saved);
        }
        return saved;
    }

    /**
     * Returns null when the person is already inactive. Otherwise the same person is stored as
     * both the enabled person and the single disabled person of a new record, which logs the
     * deactivation.
     */
    public PessoaDisableDuplicate inativarPessoa(Long id) {
        PessoaDisableDuplicate pessoaDisableDuplicateToSave = new PessoaDisableDuplicate();
        Pessoa pessoa = pessoaService.findOne(id);
        if (BooleanUtils.isTrue(pessoa.getInativo())) {
            return null;
        }

        pessoa.setInativo(Boolean.TRUE);
        pessoaDisableDuplicateToSave.setPessoaEnable(pessoa);
        pessoaDisableDuplicateToSave.getPessoaDisables().add(pessoa);
        pessoaService.saveSkippingValidation(pessoaDisableDuplicateToSave.getPessoaEnable(), null);
        pessoaDisableDuplicateToSave.setData(LocalDateTime.now());
        Authentication user = pessoaService.getAuthentication();
        if (Objects.nonNull(user))
            pessoaDisableDuplicateToSave.setUserName(user.getName());

    return pessoaDisableDuplicates.save(pessoaDisableDuplicateToSave);
    }



    /**
     * Flags are only ever raised, never cleared. If the disabled person is a supplier and the
     * enabled one is not, the enabled one becomes a supplier, and its other flags stay as they
     * were.
     */
    private void disableAndAttrModulo(Pessoa pessoaDisable, Pessoa pessoaEnable) {
        pessoaDisable.setInativo(true);
        if (BooleanUtils.isTrue(pessoaDisable.getPessoal())) {
            pessoaEnable.setPessoal(true);
        }
        if (BooleanUtils.isTrue(pessoaDisable.getContribuinte())) {
            pessoaEnable.setContribuinte(true);
        }
        if (BooleanUtils.isTrue(pessoaDisable.getFornecedor())) {
            pessoaEnable.setFornecedor(true);
        }
        if (BooleanUtils.isTrue(pessoaDisable.getProtocolo())) {
            pessoaEnable.setProtocolo(true);
        }
    }

    public Boolean validaCpfCnpj(String cpfCnpj) {
        return CpfCnpjUtils.isValidCpfCnpj(cpfCnpj);
    }

    /**
     * Reactivates the disabled persons and deletes the record. The enabled person and any joined
     * data are left unchanged.
     */
    @Transactional
    public void remove(PessoaDisableDuplicate pessoaDisableDuplicate) {
        PessoaDisableDuplicate pessoaDisableDuplicateLoaded = pessoaDisableDuplicates.findOne(pessoaDisableDuplicate.getId());
        pessoaDisableDuplicateLoaded.getPessoaDisables().forEach(p -> p.setInativo(false));
        pessoaDisableDuplicateLoaded.getPessoaDisables().forEach(p -> pessoaService.saveSkippingValidation(p, null));
        pessoaDisableDuplicates.delete(pessoaDisableDuplicateLoaded);
    }

    /**
     * Throws NoSuchElementException for an unknown id. The ids are collected before em.clear()
     * detaches the loaded entities, and they include the enabled person, so every person in the
     * merge ends up active.
     */
    @Transactional
    public void revert(Long pessoaDisableDuplicateId) throws IOException {
        PessoaDisableDuplicate pessoaDisableDuplicate = pessoaDisableDuplicates.findById(pessoaDisableDuplicateId).orElseThrow();
        List<Long> idsToUpdate = Stream.concat(pessoaDisableDuplicate.getPessoaDisables().stream().map(Pessoa::getId), Stream.of(pessoaDisableDuplicate.getPessoaEnable().getId()))
                .collect(Collectors.toList());
        // The join log is looked up by the id of the enabled person, so it must match the log
        // written during unification.
        PessoaJoinLogger pessoaJoinLogger = pessoasDuplicadasService.readJoinXml(pessoaDisableDuplicate.getPessoaEnable().getId());
        pessoaJoinLogger.getPessoaJoin().forEach(p -> pessoasDuplicadasService.recreatePessoaJoin(p));
        pessoasDuplicadasService.reverseCommands(pessoaJoinLogger.getPessoaRemaing(), pessoaJoinLogger.getCommands());
        // The replayed changes are flushed and the persistence context is cleared, so findByIdIn
        // reloads persons from the database rather than from stale cached copies.
        em.flush();
        em.clear();

        List<Pessoa> pessoasToUpdate = pessoas.findByIdIn(idsToUpdate);
        pessoasToUpdate.forEach(p -> p.setInativo(false));
        pessoasToUpdate.forEach(p -> pessoaService.saveSkippingValidation(p, null));
        pessoaDisableDuplicates.delete(pessoaDisableDuplicate);
    }
}
