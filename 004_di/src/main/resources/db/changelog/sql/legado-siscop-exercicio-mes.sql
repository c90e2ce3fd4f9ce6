-- Month closing of the Siscop accounting, read only through SQL by LeiAtoService (no entity maps it).
create table if not exists ${db.contabilidade.schema}.exercicio_mes (entidade int8 not null, exercicio int8 not null, mes int8 not null, situacao varchar(1), primary key (entidade, exercicio, mes));
