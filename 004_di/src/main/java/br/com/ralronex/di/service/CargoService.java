/*
 * Contract for fetching the CargoDTO that belongs to a given CPF.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.unico.client.dto.CargoDTO;

public interface CargoService {
    public CargoDTO getCargoByCpf(String cpf);
}
